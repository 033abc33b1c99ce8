package album.ui

import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.n1_2
import app.inject.FunctionObserver
import app.ui.AppUtils
import com.dorvirix.photos.BR
import com.dorvirix.photos.album.viewmodel.FlickrViewModel
import o4.f_2

class FlickrFragment : HiltFragmentBaseB<FlickrViewModel>() {

    private val owner = AppUtils.lazy(LazyValueSupplier(n1_2(this, 2), 1))
    override val viewModel: FlickrViewModel by f_2.T(this, FlickrViewModel::class, ViewModelStoreProvider(owner, 1), CreationExtrasProvider(owner, 1), ViewModelFactoryProvider(this, owner, 1))
    /**
     * Passed to PurchaseAdapter by the base class to tag purchases from this screen.
     */
    override val sourceTag = "flickr_access"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed after super.onViewCreated, so the binding and list already exist when triggers
        // arrive.
        viewModel.loadTrigger.observe(viewLifecycleOwner, FunctionObserver(3, androidx.compose.ui.platform.f_2(12, this)))
    }

    override fun bindBinding(binding: ViewDataBinding?) {
        binding?.lifecycleOwner = viewLifecycleOwner
        binding?.setVariable(BR.viewModel, viewModel)
    }
}
