/*
 * Binds a BoxInsetLayout that holds an image and a message text. The static id map puts those
 * views in slots 1 and 2 of the mapped array, and the base class receives them from there. There
 * are no variables or observed fields, so the dirty flag only records a pending invalidateAll().
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.wear.widget.BoxInsetLayout;

import com.dorvirix.photos.R;

public final class ImageMessageBinding extends ImageTextBindingBase {

  /**
   * Maps view ids to array slots. Slot 0 is kept for the tagged root layout, so mapBindings needs
   * 3 slots in total.
   */
  public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

  static {
    VIEWS_WITH_IDS.put(R.id.image, 1);
    VIEWS_WITH_IDS.put(R.id.message, 2);
  }

  /**
   * Starts at -1. invalidateAll() in the constructor sets it to 1, and executeBindings() clears
   * it to 0.
   */
  public long dirtyFlags = -1;

  public ImageMessageBinding(View root) {
    this(root, ViewDataBinding.mapBindings(null, root, 3, null, VIEWS_WITH_IDS));
  }

  // The mapped views have to exist before the base class receives them.
  private ImageMessageBinding(View root, Object[] names) {
    super(null, root, (ImageView) names[1], (TextView) names[2]);

    BoxInsetLayout main = (BoxInsetLayout) names[0];
    // Drops the binding tag that mapBindings used to find the root layout.
    main.setTag(null);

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
