package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.wear.widget.WearableRecyclerView;

import com.dorvirix.photos.R;

public final class RecyclerOnlyBinding extends RecyclerBindingBase {
  /**
   * Starts as -1 with all bits set, so hasPendingBindings() reports true until executeBindings()
   * first runs.
   */
  public long dirtyFlags = -1;

  public RecyclerOnlyBinding(View root) {
    super(null, root, (WearableRecyclerView) ViewDataBinding.mapBindings(null, root, 1, null, null)[0]);

    recyclerView.setTag(null);
    setRootTag(root);

    // invalidateAll() replaces -1 with 1, leaving a single bit for executeBindings() to clear.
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
