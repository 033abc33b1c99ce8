package app.databinding;

import android.view.View;

import androidx.databinding.m_2;
import androidx.viewpager2.widget.ViewPager2;

import com.dorvirix.photos.viewmodel.MainActivityViewModel;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

public abstract class PagerBindingBase extends m_2 {

  public final ViewPager2 pager;
  public final WormDotsIndicator indicator;

  /**
   * Not final and may be null. PagerIndicatorBinding reads it in c() and falls back to defaults
   * when it is null.
   */
  public MainActivityViewModel viewModel;

  public PagerBindingBase(Object component, View root,
                          ViewPager2 pager, WormDotsIndicator indicator) {
    super(component, root, 1);
    this.pager = pager;
    this.indicator = indicator;
  }
}
