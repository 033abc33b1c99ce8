/*
 * Abstract binding base that holds a layout's drawer and scalable photo view, plus a view model
 * field that subclasses can bind.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.wear.widget.drawer.WearableDrawerLayout;

import com.dorvirix.photos.util.view.LoadingScaleImageView;
import com.dorvirix.photos.viewmodel.PhotoActivityViewModel;

public abstract class ActivityPhotoBinding extends ViewDataBinding {

  public final WearableDrawerLayout drawerLayout;
  public final LoadingScaleImageView photoView;

  public PhotoActivityViewModel viewModel;

  public ActivityPhotoBinding(Object component, View root,
                                WearableDrawerLayout drawerLayout,
                                LoadingScaleImageView photoView) {
    // Passes 3 as the local-field count, so a subclass can watch up to three observed values at
    // indices 0 to 2.
    super(component, root, 3);
    this.drawerLayout = drawerLayout;
    this.photoView = photoView;
  }
}
