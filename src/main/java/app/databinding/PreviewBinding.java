/*
 * Binds a preview screen to an EditorViewModel. It maps the pager, the indicator and three preview
 * images, and on each rebind registers the model's pager callback on the ViewPager2. Bit 1 marks a
 * new view model from setVariable and bit 2 a full invalidation; since there are no observed
 * fields, these are the only sources of work.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback;
import androidx.wear.widget.BoxInsetLayout;

import app.core.EditorViewModel;

import com.dorvirix.photos.BR;
import com.dorvirix.photos.R;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

public final class PreviewBinding extends PreviewBindingBase {

  /**
   * Ids fill slots 2 to 5. Slot 0 is the root and slot 1 the pager, which mapBindings finds by its
   * binding tag, so 6 slots are needed.
   */
  public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

  static {
    VIEWS_WITH_IDS.put(R.id.previewBase, 2);
    VIEWS_WITH_IDS.put(R.id.previewComplications, 3);
    VIEWS_WITH_IDS.put(R.id.previewOverlay, 4);
    VIEWS_WITH_IDS.put(R.id.pagerIndicators, 5);
  }

  public long dirtyFlags = -1;

  public PreviewBinding(View root) {
    this(root, ViewDataBinding.mapBindings(null, root, 6, null, VIEWS_WITH_IDS));
  }

  // The mapped views have to exist before the base class receives them.
  private PreviewBinding(View root, Object[] names) {
    // Arguments follow the base constructor's order: the pager, the indicator from slot 5, then
    // the base, complications and overlay images from slots 2 to 4.
    super(null, root, (ViewPager2) names[1], (WormDotsIndicator) names[5], (ImageView) names[2],
        (ImageView) names[3], (ImageView) names[4]);

    pager.setTag(null);

    BoxInsetLayout main = (BoxInsetLayout) names[0];
    main.setTag(null);

    setRootTag(root);

    invalidateAll();
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Copying and zeroing under the lock keeps any bit set during this pass for the next one.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    EditorViewModel viewModel = super.viewModel;
    // Mask 3 covers bits 1 and 2. invalidateAll() sets 2, so 2 & 3 is 2 and the adapter is read.
    long viewModelDirty = dirtyFlags & 3;

    // After setVariable alone the flags are 1, and 1 & 3 is 1, so the new model's adapter is read;
    // a null model yields a null callback.
    OnPageChangeCallback pagerAdapter =
        viewModelDirty != 0 && viewModel != null ? viewModel.pagerAdapter : null;
    if (viewModelDirty != 0) {
      this.pager.registerOnPageChangeCallback(pagerAdapter);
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
      dirtyFlags = 2;
    }

    super.requestRebind();
  }

  /**
   * Returns false and never sets a bit, so in this class new work comes from invalidateAll().
   */
  @Override
  public final boolean onFieldChange(int i, Object o, int j) {
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    if (variableId != BR.viewModel) {
      return false;
    }
    viewModel = (EditorViewModel) variable;
    // ORs bit 1, so a pending invalidation bit 2 survives until the next pass.
    synchronized (this) {
      dirtyFlags |= 1;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
    return true;
  }
}
