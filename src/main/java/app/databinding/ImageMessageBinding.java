package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.m_2;
import androidx.lifecycle.l1_2;
import androidx.wear.widget.BoxInsetLayout;

import com.dorvirix.photos.R;

public final class ImageMessageBinding extends ImageTextBindingBase {

  /**
   * Indices 1 and 2 become imageView and textView in that order. Index 0 is the BoxInsetLayout.
   */
  public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

  static {
    VIEWS_WITH_IDS.put(R.id.image, 1);
    VIEWS_WITH_IDS.put(R.id.message, 2);
  }

  /**
   * Starts at -1. h() in the constructor sets it to 1, and c() clears it to 0.
   */
  public long dirtyFlags = -1;

  public ImageMessageBinding(View root) {
    this(root, m_2.j(root, 3, null, VIEWS_WITH_IDS));
  }

  // The mapped views have to exist before the base class receives them.
  private ImageMessageBinding(View root, Object[] names) {
    super(null, root, (ImageView) names[1], (TextView) names[2]);

    BoxInsetLayout main = (BoxInsetLayout) names[0];
    main.setTag(null);

    // Stores this binding on the root under R.id.dataBinding, where getTag(R.id.dataBinding) finds
    // it.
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
