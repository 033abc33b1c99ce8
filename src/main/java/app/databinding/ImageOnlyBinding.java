package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.m_2;
import androidx.lifecycle.l1_2;

import com.dorvirix.photos.R;

public final class ImageOnlyBinding extends EmptyBindingBase {
  /**
   * -1 sets every bit; h() below narrows it to 1.
   */
  public long dirtyFlags = -1;

  public ImageOnlyBinding(View root) {
    super(null, root);

    // Only index 0 is read. It must be an ImageView, or the cast throws ClassCastException.
    Object[] names = m_2.j(root, 1, null, null);

    ImageView imageView = (ImageView) names[0];
    imageView.setTag(null);

    root.setTag(R.id.dataBinding, this);

    h();
  }

  @Override
  public final void c() {
    synchronized (this) {
      dirtyFlags = 0;
    }
  }

  @Override
  public final boolean f() {
    synchronized (this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public final void h() {
    synchronized (this) {
      dirtyFlags = 1;
    }

    super.m();
  }

  @Override
  public final boolean k(int i, int j, Object o) {
    return false;
  }

  @Override
  public final boolean o(l1_2 owner) {
    return true;
  }
}
