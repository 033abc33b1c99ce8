/*
 * Abstract binding that holds the DeviceStorageViewModel variable; the 1 passed to the base class
 * reserves the observed-field slot that the concrete binding uses for the state LiveData.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.dorvirix.photos.album.viewmodel.DeviceStorageViewModel;

public abstract class DeviceStorageBinding extends ViewDataBinding {
    public DeviceStorageViewModel viewModel;

    public DeviceStorageBinding(Object component, View root) {
        super(component, root, 1);
    }
}
