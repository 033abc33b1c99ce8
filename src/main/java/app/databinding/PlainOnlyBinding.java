package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.m_2;
import androidx.lifecycle.l1_2;

import com.dorvirix.photos.R;

public final class PlainOnlyBinding extends PlainBindingBase {
  /**
   * All bits are set at the start (-1); c() resets them to 0.
   */
  public long dirtyFlags = -1;

  public PlainOnlyBinding(View root) {
    super(null, root);

    // Only index 0 is read. It is cast to TextView and not kept in a field.
    Object[] names = m_2.j(root, 1, null, null);

    TextView title = (TextView) names[0];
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
