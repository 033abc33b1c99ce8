/*
 * Binds a LinearLayout source row that holds a title, an unlock frame and a chevron toggle button,
 * all mapped by id and handed to the base class. No variables or observed fields are bound, so the
 * dirty flag only records whether invalidateAll() has asked for a rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dorvirix.photos.R;
import com.dorvirix.photos.util.view.ToggleImageButton;

public final class SourceItemBinding extends ToggleSourceBindingBase {

  /**
   * The title, unlock view and chevron map to slots 1 to 3, and slot 0 is the root, so mapBindings
   * gets 4 slots.
   */
  public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

  static {
    VIEWS_WITH_IDS.put(R.id.source_title, 1);
    VIEWS_WITH_IDS.put(R.id.unlock_view, 2);
    VIEWS_WITH_IDS.put(R.id.chevron, 3);
  }

  /**
   * Starts at -1 until invalidateAll() sets 1.
   */
  public long dirtyFlags = -1;

  public SourceItemBinding(View root) {
    this(root, ViewDataBinding.mapBindings(null, root, 4, null, VIEWS_WITH_IDS));
  }

  // The mapped views have to exist before the base class receives them.
  private SourceItemBinding(View root, Object[] names) {
    // The base order is toggle, text, frame, so slot 3 (chevron) goes first, then slot 1 (title)
    // and slot 2 (unlock view).
    super(null, root, (ToggleImageButton) names[3], (TextView) names[1], (FrameLayout) names[2]);

    LinearLayout main = (LinearLayout) names[0];
    // Clears the root's binding tag after mapping.
    main.setTag(null);

    setRootTag(root);

    invalidateAll();
  }

  @Override
  public final void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0;
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 1;
    }

    super.requestRebind();
  }

  @Override
  public final boolean onFieldChange(int i, Object o, int j) {
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    return true;
  }
}
