/*
 * Abstract binding for a preview layout. It exposes a ViewPager2, a dot indicator and three
 * preview ImageViews, plus a nullable EditorViewModel field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.core.EditorViewModel;

import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

public abstract class PreviewBindingBase extends ViewDataBinding {

  public final ViewPager2 pager;
  public final WormDotsIndicator indicator;
  public final ImageView previewBase;
  public final ImageView previewComplications;
  public final ImageView previewOverlay;

  /**
   * Not final and may be null. PreviewBinding reads it in executeBindings() and takes a null
   * adapter when it is null.
   */
  public EditorViewModel viewModel;

  public PreviewBindingBase(Object component, View root, ViewPager2 pager,
                            WormDotsIndicator indicator, ImageView previewBase,
                            ImageView previewComplications, ImageView previewOverlay) {
    // Passes 0 local fields, so subclasses have no indices for registering observed values.
    super(component, root, 0);
    this.pager = pager;
    this.indicator = indicator;
    this.previewBase = previewBase;
    this.previewComplications = previewComplications;
    this.previewOverlay = previewOverlay;
  }
}
