/*
 * Shows device-storage photos in the shared photo grid and requests storage read permission
 * whenever the view model's error event fires. Its view model is created lazily from this
 * fragment's own store, extras and factory through the kind 0 providers. The permission launcher
 * is registered in onCreate, before the fragment starts, as the activity result API requires, and
 * the error observer launches it with the permission chosen for the running platform version.
 */
package album.ui

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.createViewModelLazy
import app.inject.FunctionObserver
import app.ui.AppUtils
import com.dorvirix.photos.BR
import com.dorvirix.photos.album.viewmodel.DeviceStorageViewModel

class DeviceStorageFragment : Hilt_DeviceStorageFragment<DeviceStorageViewModel>() {

    lateinit var resultLauncher: ActivityResultLauncher<String>
    private val owner = AppUtils.lazy(LazyValueSupplier({ this }, 0))
    override val viewModel: DeviceStorageViewModel by createViewModelLazy(DeviceStorageViewModel::class, ViewModelStoreProvider(owner, 0), CreationExtrasProvider(owner, 0), ViewModelFactoryProvider(this, owner, 0))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resultLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            // Granted: read the media store again; refused: the empty view keeps the storage icon
            if (granted) viewModel.refreshTrigger.value = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The observer is attached before super.onViewCreated, so it is in place before the base
        // class builds the list and starts collecting pages.
        viewModel.errorEvent.observe(viewLifecycleOwner, FunctionObserver(2) { resultLauncher.launch(STORAGE_PERMISSION) })
        super.onViewCreated(view, savedInstanceState)
    }

    override fun bindBinding(binding: ViewDataBinding?) {
        binding?.lifecycleOwner = viewLifecycleOwner
        binding?.setVariable(BR.viewModel, viewModel)
    }

    companion object {
        const val DEFAULT_FLAGS = 0

        /**
         * Android 13 (TIRAMISU) and later use the image-specific media permission; earlier
         * versions fall back to the general external storage read permission.
         */
        val STORAGE_PERMISSION = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE
    }
}
