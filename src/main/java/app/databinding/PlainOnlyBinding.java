/*
 * Binds a layout whose single mapped view is a TextView. Its base receives only the component and
 * root, so the constructor looks the text view up, drops its tag, registers on the root and
 * invalidates. The dirty flag has one bit and no view updates follow from it.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dorvirix.photos.R;

public final class PlainOnlyBinding extends LayoutNoPhotosBinding {
  /**
   * All bits are set at the start (-1); executeBindings() resets them to 0.
   */
  public long dirtyFlags = -1;

  public PlainOnlyBinding(View root) {
    super(null, root);

    // Runs after super and uses one slot with no id map; slot 0 holds the tagged TextView.
    Object[] names = ViewDataBinding.mapBindings(null, root, 1, null, null);

    TextView title = (TextView) names[0];
    title.setTag(null);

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
