package app.databinding;

import android.view.View;

import androidx.databinding.m_2;
import androidx.lifecycle.l1_2;
import androidx.wear.widget.WearableRecyclerView;

import com.dorvirix.photos.R;

public final class RecyclerOnlyBinding extends RecyclerBindingBase {
  /**
   * Starts as -1 with all bits set, so f() reports true until c() first runs.
   */
  public long dirtyFlags = -1;

  public RecyclerOnlyBinding(View root) {
    super(null, root, (WearableRecyclerView) m_2.j(root, 1, null, null)[0]);

    recyclerView.setTag(null);
    root.setTag(R.id.dataBinding, this);

    // h() replaces -1 with 1, leaving a single bit for c() to clear.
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
