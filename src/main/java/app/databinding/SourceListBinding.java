/*
 * Binds a CoordinatorLayout screen that holds a WearableRecyclerView source list and a TimeText
 * view mapped by id. Only the list reaches the base class field. With no variables or observed
 * fields, the one-bit dirty flag set by invalidateAll() is cleared by executeBindings() without
 * touching views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.wear.widget.WearableRecyclerView;

import com.android.wearable.timetext.TimeText;
import com.dorvirix.photos.R;

public final class SourceListBinding extends WearRecyclerBindingBase {
  /**
   * The list maps to slot 1 and the time view to slot 2. Slot 0 is the tagged root, so 3 slots are
   * used.
   */
  public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
  static {
    VIEWS_WITH_IDS.put(R.id.source_list, 1);
    VIEWS_WITH_IDS.put(R.id.time, 2);
  }

  /**
   * All bits are set (-1) until invalidateAll() sets 1.
   */
  public long dirtyFlags = -1;

  public SourceListBinding(View root) {
    this(root, ViewDataBinding.mapBindings(null, root, 3, null, VIEWS_WITH_IDS));
  }

  // The mapped views have to exist before the base class receives them.
  private SourceListBinding(View root, Object[] names) {
    // The list must be taken from the mapped array before super, since the base stores it in a
    // final field.
    super(null, root, (WearableRecyclerView) names[1]);

    TimeText text = (TimeText) names[2];
    CoordinatorLayout main = (CoordinatorLayout) names[0];
    // Clears the binding tag on the root layout once it has been found.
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
