package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.m_2;
import androidx.lifecycle.l1_2;

import com.dorvirix.photos.R;

public final class TextOnlyBinding extends TextViewBinding {
  /**
   * All 64 bits start set (-1), so f() reports true until c() first clears them.
   */
  public long dirtyFlags = -1;

  public TextOnlyBinding(View root) {
    super(null, root, (TextView) m_2.j(root, 1, null, null)[0]);

    title.setTag(null);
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
    // h() sets just bit 1; c() clears the flags without reading them.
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
