/*
 * Binds a pager screen to a MainActivityViewModel. setVariable stores the model, and
 * executeBindings reads its pager callback and its observed scroll-state value, registers the
 * callback on the ViewPager2 and passes the value to the dot indicator through
 * ViewBindingAdapters.setScrollOffset. Three dirty bits drive the work: 1 for a scroll-state
 * change, 2 for a new view model and 4 for invalidateAll(). The scroll-state holder is watched at
 * local field 0, so its later changes arrive through onFieldChange and trigger a rebind without a
 * new model.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback;
import androidx.wear.widget.BoxInsetLayout;

import app.binding.ViewBindingAdapters;
import app.ui.ObservableFloat;

import com.dorvirix.photos.BR;
import com.dorvirix.photos.viewmodel.MainActivityViewModel;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

public final class PagerIndicatorBinding extends ActivityMainBinding {
  /**
   * Every read and write in this class happens inside synchronized(this).
   */
  public long dirtyFlags = -1;

  public PagerIndicatorBinding(View root) {
    this(root, ViewDataBinding.mapBindings(null, root, 3, null, null));
  }

  // The mapped views have to exist before the base class receives them.
  private PagerIndicatorBinding(View root, Object[] names) {
    super(null, root, (ViewPager2) names[1], (WormDotsIndicator) names[2]);

    pager.setTag(null);

    BoxInsetLayout main = (BoxInsetLayout) names[0];
    main.setTag(null);

    indicator.setTag(null);

    setRootTag(root);

    invalidateAll();
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Taking a copy and zeroing it under the lock means bits set during this pass stay pending
      // for the next rebind.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    MainActivityViewModel viewModel = super.viewModel;
    // Bit 1 comes from onChangePagerScrollState and bit 4 from invalidateAll(). After a
    // scroll-state change alone, 1 & 7 is 1 but 1 & 6 is 0, so only the indicator is updated.
    long viewModelDirty = dirtyFlags & 7;

    // Stays 0 when the model, its scroll-state holder or that holder's value is null.
    float viewModelPagerScrollStateGet = 0.0F;

    OnPageChangeCallback pagerAdapter;
    if (viewModelDirty != 0) {
      ObservableFloat viewModelPagerScrollState;
      if (viewModel != null) {
        viewModelPagerScrollState = viewModel.pagerScrollState;
      } else {
        viewModelPagerScrollState = null;
      }
      // Index 0 is the same index that onFieldChange() routes to onChangePagerScrollState.
      updateLiveDataRegistration(0, viewModelPagerScrollState);

      Float scrollStateValue;
      if (viewModelPagerScrollState != null) {
        scrollStateValue = (Float) viewModelPagerScrollState.getValue();
      } else {
        scrollStateValue = null;
      }
      if (scrollStateValue != null) {
        viewModelPagerScrollStateGet = scrollStateValue;
      }

      // With only bit 1 set, the adapter is left null, but the registration below is skipped as
      // well, so a scroll-state change does not re-register the callback.
      if ((dirtyFlags & 6) != 0 && viewModel != null) {
        pagerAdapter = viewModel.pagerAdapter;
      } else {
        pagerAdapter = null;
      }
    } else {
      pagerAdapter = null;
    }
    // Runs only when bit 4 is set, as it is after invalidateAll(), and not on scroll-state changes.
    if ((dirtyFlags & 4) != 0) {
      this.pager.setOffscreenPageLimit(1);
    }
    // After setVariable alone the flags are 2: 2 & 6 is 2, so the callback is registered and the
    // indicator updated, while 2 & 4 is 0 leaves the offscreen limit unchanged.
    if ((dirtyFlags & 6) != 0) {
      this.pager.registerOnPageChangeCallback(pagerAdapter);
    }
    if (viewModelDirty != 0) {
      ViewBindingAdapters.setScrollOffset(this.indicator, viewModelPagerScrollStateGet);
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
      // Assigns rather than ORs, but 4 falls inside both masks 6 and 7, so every step of
      // executeBindings() still runs.
      dirtyFlags = 4;
    }

    super.requestRebind();
  }

  @Override
  public final boolean onFieldChange(int i, Object o, int j) {
    // Index 0 is the only local field; any other index returns false and marks nothing dirty.
    switch (i) {
      case 0:
        return onChangePagerScrollState((LiveData) o, j);
    }
    return false;
  }

  private boolean onChangePagerScrollState(LiveData pagerScrollState, int fieldId) {
    // Only field id 0 counts as a change; other ids return false and leave the flags unchanged.
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 1;
      }

      return true;
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    // A matching id casts the value, so a wrong type throws ClassCastException. It then sets bit
    // 2, notifies observers of the property and schedules a rebind. Other ids return false without
    // storing anything.
    if (variableId != BR.viewModel) {
      return false;
    }
    viewModel = (MainActivityViewModel) variable;
    synchronized (this) {
      dirtyFlags |= 2;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
    return true;
  }
}
