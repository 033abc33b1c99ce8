/*
 * Binds a ConstraintLayout list row with title, summary and icon views mapped by id. Only the
 * summary text reaches the base class field. No variables or observed fields are bound, so the
 * one-bit dirty flag just tracks whether a rebind is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.dorvirix.photos.R;

public final class ListItemBinding extends TextViewBindingBase {

  /**
   * Slots 1 to 3 come from ids, and slot 0 is the root, so mapBindings is given 4 slots.
   */
  public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

  static {
    VIEWS_WITH_IDS.put(R.id.title, 1);
    VIEWS_WITH_IDS.put(R.id.summary, 2);
    VIEWS_WITH_IDS.put(R.id.icon, 3);
  }

  public long dirtyFlags = -1;

  public ListItemBinding(View root) {
    this(root, ViewDataBinding.mapBindings(null, root, 4, null, VIEWS_WITH_IDS));
  }

  // The mapped views have to exist before the base class receives them.
  private ListItemBinding(View root, Object[] names) {
    // The base's single text field receives the summary view from slot 2, not the title from slot
    // 1.
    super(null, root, (TextView) names[2]);

    ImageView icon = (ImageView) names[3];
    TextView title = (TextView) names[1];

    ConstraintLayout main = (ConstraintLayout) names[0];
    // Drops the root's binding tag once mapping is done.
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
