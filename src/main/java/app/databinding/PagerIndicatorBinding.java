package app.databinding;

import android.view.View;

import androidx.databinding.m_2;
import androidx.lifecycle.l1_2;
import androidx.lifecycle.n0_2;
import androidx.viewpager2.widget.ViewPager2;
import androidx.wear.widget.BoxInsetLayout;

import app.ui.ObservableFloat;
import app.util.CoroutineResults;

import com.dorvirix.photos.R;
import com.dorvirix.photos.viewmodel.MainActivityViewModel;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.util.List;

public final class PagerIndicatorBinding extends PagerBindingBase {
  public long dirtyFlags = -1;

  public PagerIndicatorBinding(View root) {
    this(root, m_2.j(root, 3, null, null));
  }

  // The mapped views have to exist before the base class receives them.
  private PagerIndicatorBinding(View root, Object[] names) {
    super(null, root, (ViewPager2) names[1], (WormDotsIndicator) names[2]);

    pager.setTag(null);

    BoxInsetLayout main = (BoxInsetLayout) names[0];
    main.setTag(null);

    indicator.setTag(null);

    root.setTag(R.id.dataBinding, this);

    h();
  }

  @Override
  public final void c() {
    long dirtyFlags;
    // The flags are copied and cleared under the lock, so a change flagged while this runs stays
    // set for the next pass.
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    MainActivityViewModel viewModel = super.viewModel;
    // Bit 1 comes from onChangePagerScrollState and bit 4 from h(). After a scroll-state change
    // alone, 1 & 7 is 1 but 1 & 6 is 0, so only the indicator is updated.
    long viewModelDirty = dirtyFlags & 7;

    float viewModelPagerScrollStateGet = 0.0F;

    androidx.viewpager2.adapter.b_2 pagerAdapter;
    if (viewModelDirty != 0) {
      ObservableFloat viewModelPagerScrollState;
      if (viewModel != null) {
        viewModelPagerScrollState = viewModel.pagerScrollState;
      } else {
        viewModelPagerScrollState = null;
      }
      // Index 0 is the same index that k() routes to onChangePagerScrollState.
      p(0, viewModelPagerScrollState);

      Float scrollStateValue;
      if (viewModelPagerScrollState != null) {
        scrollStateValue = (Float) viewModelPagerScrollState.d();
      } else {
        scrollStateValue = null;
      }
      // A missing view model or value leaves the default of 0.
      if (scrollStateValue != null) {
        viewModelPagerScrollStateGet = scrollStateValue;
      }

      if ((dirtyFlags & 6) != 0 && viewModel != null) {
        pagerAdapter = viewModel.pagerAdapter;
      } else {
        pagerAdapter = null;
      }
    } else {
      pagerAdapter = null;
    }
    // Runs only when bit 4 is set, as it is after h(), and not on scroll-state changes.
    if ((dirtyFlags & 4) != 0) {
      this.pager.setOffscreenPageLimit(1);
    }
    if ((dirtyFlags & 6) != 0) {
      ((List) this.pager.u.b).add(pagerAdapter);
    }
    if (viewModelDirty != 0) {
      CoroutineResults.bindFloat(this.indicator, viewModelPagerScrollStateGet, null, null, null);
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
      dirtyFlags = 4;
    }

    super.m();
  }

  @Override
  public final boolean k(int i, int j, Object o) {
    switch (i) {
      case 0:
        return onChangePagerScrollState((n0_2) o, j);
    }
    return false;
  }

  private boolean onChangePagerScrollState(n0_2 pagerScrollState, int fieldId) {
    // Any other field id leaves the flags unchanged and reports no change.
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 1;
      }

      return true;
    }
    return false;
  }

  @Override
  public final boolean o(l1_2 owner) {
    return false;
  }
}
