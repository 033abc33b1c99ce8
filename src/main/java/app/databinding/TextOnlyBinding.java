package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dorvirix.photos.R;

public final class TextOnlyBinding extends TextViewBinding {
  /**
   * All 64 bits start set (-1), so hasPendingBindings() reports true until executeBindings()
   * first clears them.
   */
  public long dirtyFlags = -1;

  public TextOnlyBinding(View root) {
    super(null, root, (TextView) ViewDataBinding.mapBindings(null, root, 1, null, null)[0]);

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
    // invalidateAll() sets just bit 1; executeBindings() clears the flags without reading them.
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
