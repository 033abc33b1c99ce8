package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.m_2;
import androidx.lifecycle.l1_2;

import com.dorvirix.photos.R;

public final class PlainFrameBinding extends PlainFrameBindingBase {

  /**
   * All bits are set at the start. h() sets 1 and c() sets 0.
   */
  public long dirtyFlags = -1;

  public PlainFrameBinding(View root) {
    super(null, root);

    // Index 0 must be a FrameLayout. It is cast, has its tag cleared, and is not kept in a field.
    Object[] names = m_2.j(root, 1, null, null);

    FrameLayout main = (FrameLayout) names[0];
    main.setTag(null);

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
