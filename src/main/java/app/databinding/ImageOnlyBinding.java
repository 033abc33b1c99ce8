/*
 * Binds a layout whose single mapped view is an ImageView. The base takes no views, so the
 * constructor maps the view itself, drops its tag, registers on the root and invalidates. The flag
 * has one bit, and executeBindings() clears it with no view work.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.dorvirix.photos.R;

public final class ImageOnlyBinding extends EmptyBindingBase {
  /**
   * -1 sets every bit; invalidateAll() below narrows it to 1.
   */
  public long dirtyFlags = -1;

  public ImageOnlyBinding(View root) {
    super(null, root);

    // Runs after super because the base takes only the component and root. Slot 0 holds the tagged
    // ImageView.
    Object[] names = ViewDataBinding.mapBindings(null, root, 1, null, null);

    ImageView imageView = (ImageView) names[0];
    imageView.setTag(null);

    setRootTag(root);

    // Leaves one bit pending, so the first scheduled pass has something to clear.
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
