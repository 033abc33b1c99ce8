/*
 * Binds a MaterialCardView that holds a photo ImageView. The id map places the photo in slot 1,
 * and the base class keeps it. No variables or observed fields exist, so the dirty flag is set by
 * invalidateAll() and cleared by executeBindings() without any view updates.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.dorvirix.photos.R;

public final class PhotoCardBinding extends ImageBindingBase {

  /**
   * The photo id maps to slot 1, and slot 0 is the tagged card root, giving 2 slots.
   */
  public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

  static {
    VIEWS_WITH_IDS.put(R.id.photo, 1);
  }

  /**
   * All bits are set (-1) until invalidateAll() sets 1.
   */
  public long dirtyFlags = -1;

  public PhotoCardBinding(View root) {
    this(root, ViewDataBinding.mapBindings(null, root, 2, null, VIEWS_WITH_IDS));
  }

  // The mapped views have to exist before the base class receives them.
  private PhotoCardBinding(View root, Object[] names) {
    // The photo view must come from the mapped array before super runs, because the base field is
    // final.
    super(null, root, (ImageView) names[1]);

    MaterialCardView view = (MaterialCardView) names[0];
    // Clears the binding tag on the card root after mapping.
    view.setTag(null);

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
