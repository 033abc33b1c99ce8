package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.dorvirix.photos.viewmodel.MainActivityViewModel;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

public abstract class ActivityMainBinding extends ViewDataBinding {

  public final ViewPager2 pager;
  public final WormDotsIndicator indicator;

  /**
   * Not final and may be null. PagerIndicatorBinding reads it in executeBindings() and falls back
   * to defaults when it is null.
   */
  public MainActivityViewModel viewModel;

  public ActivityMainBinding(Object component, View root,
                          ViewPager2 pager, WormDotsIndicator indicator) {
    super(component, root, 1);
    this.pager = pager;
    this.indicator = indicator;
  }
}
