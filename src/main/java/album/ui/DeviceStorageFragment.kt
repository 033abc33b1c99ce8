package album.ui

import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.n1_2
import app.inject.FunctionObserver
import app.ui.AppUtils
import b.d_2
import com.dorvirix.photos.BR
import com.dorvirix.photos.album.viewmodel.DeviceStorageViewModel
import g1.b_2
import o4.f_2

class DeviceStorageFragment : HiltFragmentBaseA<DeviceStorageViewModel>() {

    lateinit var resultLauncher: ActivityResultLauncher<*>
    private val owner = AppUtils.lazy(LazyValueSupplier(n1_2(this, 1), 0))
    /**
     * Resolved lazily; owner comes from a kind-0 LazyValueSupplier, which casts to
     * ViewModelStoreOwner.
     */
    override val viewModel: DeviceStorageViewModel by f_2.T(this, DeviceStorageViewModel::class, ViewModelStoreProvider(owner, 0), CreationExtrasProvider(owner, 0), ViewModelFactoryProvider(this, owner, 0))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Result callers must be registered before the fragment is STARTED, so this stays in
        // onCreate.
        resultLauncher = registerForActivityResult(d_2(0), b_2(19, this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observed before super.onViewCreated, so events are watched before the base class sets up
        // the list.
        viewModel.uiEvent.observe(viewLifecycleOwner, FunctionObserver(2, androidx.compose.ui.platform.f_2(11, this)))
        super.onViewCreated(view, savedInstanceState)
    }

    override fun bindBinding(binding: ViewDataBinding?) {
        binding?.lifecycleOwner = viewLifecycleOwner
        binding?.setVariable(BR.viewModel, viewModel)
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
