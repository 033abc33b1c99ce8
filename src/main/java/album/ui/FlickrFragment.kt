/*
 * Shows the photos of its view model's source in the shared photo grid, with a view model created
 * from this fragment through the kind 1 providers. Whenever the view model's load trigger emits,
 * the value is cast to a string, parsed as a URI and opened with an ACTION_VIEW intent, so a
 * non-string value fails the cast.
 */
package album.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.createViewModelLazy
import app.inject.FunctionObserver
import app.ui.AppUtils
import com.dorvirix.photos.BR
import com.dorvirix.photos.album.viewmodel.FlickrViewModel

class FlickrFragment : Hilt_FlickrFragment<FlickrViewModel>() {

    private val owner = AppUtils.lazy(LazyValueSupplier({ this }, 1))
    override val viewModel: FlickrViewModel by createViewModelLazy(FlickrViewModel::class, ViewModelStoreProvider(owner, 1), CreationExtrasProvider(owner, 1), ViewModelFactoryProvider(this, owner, 1))
    /**
     * Passed to the purchase row of the grid as its source tag, where the base class default is
     * null.
     */
    override val sourceTag = "flickr_access"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.loadTrigger.observe(viewLifecycleOwner, FunctionObserver(3) { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it as String))) })
    }

    override fun bindBinding(binding: ViewDataBinding?) {
        binding?.lifecycleOwner = viewLifecycleOwner
        binding?.setVariable(BR.viewModel, viewModel)
    }
}
