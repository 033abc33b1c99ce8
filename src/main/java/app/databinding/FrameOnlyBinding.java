/*
 * Binds a layout whose only mapped view is a FrameLayout. It finds that view, drops its binding
 * tag, registers itself on the root and keeps a one-bit dirty flag. invalidateAll() sets the flag
 * and executeBindings() clears it without touching any view.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.dorvirix.photos.R;

public final class FrameOnlyBinding extends FrameBindingBase {
  /**
   * Stays -1 until invalidateAll() sets 1; executeBindings() clears it to 0.
   */
  public long dirtyFlags = -1;

  public FrameOnlyBinding(View root) {
    // With one slot and no id map, mapBindings returns the tagged FrameLayout at index 0. It is
    // looked up inside the super call because the base stores it in a final field.
    super(null, root, (FrameLayout) ViewDataBinding.mapBindings(null, root, 1, null, null)[0]);

    frameLayout.setTag(null);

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
