/*
 * Binds a layout whose only mapped view is a FrameLayout root. The base receives no views, so the
 * constructor maps the frame itself, clears its tag, registers the binding on the root and
 * invalidates. The single dirty bit is cleared by executeBindings(), which does no view work.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.dorvirix.photos.R;

public final class PlainFrameBinding extends PlainFrameBindingBase {

  /**
   * All bits are set at the start. invalidateAll() sets 1 and executeBindings() sets 0.
   */
  public long dirtyFlags = -1;

  public PlainFrameBinding(View root) {
    super(null, root);

    // The base takes no views, so mapping happens after super. Slot 0 is the tagged FrameLayout.
    Object[] names = ViewDataBinding.mapBindings(null, root, 1, null, null);

    FrameLayout main = (FrameLayout) names[0];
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
