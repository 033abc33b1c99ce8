package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.m_2;
import androidx.lifecycle.l1_2;

import com.dorvirix.photos.R;

public final class FrameOnlyBinding extends FrameBindingBase {
  /**
   * Stays -1 until h() sets 1; c() clears it to 0.
   */
  public long dirtyFlags = -1;

  public FrameOnlyBinding(View root) {
    // Index 0 is cast before the base stores it, so a view that is not a FrameLayout fails here
    // with ClassCastException.
    super(null, root, (FrameLayout) m_2.j(root, 1, null, null)[0]);

    frameLayout.setTag(null);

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
