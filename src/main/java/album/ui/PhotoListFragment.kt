/*
 * Builds a paged photo grid bound to a view model that each subclass supplies. In onViewCreated it
 * binds the layout, inflates the view model's empty-state layout into the toolbar's view stub, and
 * stacks a title row, the photo adapter and a purchase row in one concatenated adapter. Paging
 * data is collected in the view lifecycle scope, so collection stops with the view, and load-state
 * changes flow to the view model and to the title and purchase rows. Subclasses provide the view
 * model and bind the inflated stub's binding.
 */
package album.ui

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import app.billing.BillingManager
import app.databinding.PhotoGridBinding
import app.gallery.PhotoAdapter
import app.photos.ui.GalleryItemDecoration
import app.photos.ui.GridOffsetProvider
import app.ui.PurchaseAdapter
import app.ui.TitleAdapter
import app.ui.Title
import com.dorvirix.photos.BR
import com.dorvirix.photos.R
import kotlinx.coroutines.launch
import album.EmptyStateViewModel

abstract class PhotoListFragment<VM : EmptyStateViewModel> : Fragment(R.layout.layout_album_photos) {

    lateinit var purchaseRepository: BillingManager

    abstract val viewModel: VM

    open val sourceTag: String? get() = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model observes this fragment's lifecycle, so a subclass's viewModel must
        // already be resolvable in onCreate.
        lifecycle.addObserver(viewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = DataBindingUtil.bind<PhotoGridBinding>(view)!!
        binding.lifecycleOwner = viewLifecycleOwner
        // Hand the view model to the binding, mark it dirty and request a rebind
        binding.setVariable(BR.viewModel, viewModel)

        var id: Int? = null
        val toolbar = binding.toolbar
        val viewStub = toolbar.viewStub
        if (viewStub != null) {
            viewStub.layoutResource = viewModel.emptyLayoutRes
            id = viewStub.inflate().id
            bindBinding(toolbar.binding)
        }

        val recyclerView = binding.emptyStateList
        // The inflated stub view becomes the list's empty view; with no view stub the id stays
        // null and -1 is passed instead.
        recyclerView.setEmptyView(id?:-1)

        val itemDecoration = GalleryItemDecoration(17, GridOffsetProvider())
        recyclerView.addItemDecoration(itemDecoration)

        val photoRef = OpenPhotoRef(this)
        val adapter = PhotoAdapter(photoRef)
        val titleAdapter = TitleAdapter(Title(drawable = viewModel.iconRes))

        adapter.addLoadStateListener(ActionHandler(this, 0))

        val scope = viewLifecycleOwner.lifecycleScope
        scope.launch {
            CollectPhotosCoroutine(this@PhotoListFragment, adapter, recyclerView).runSuspend()
        }

        val purchaseAdapter = PurchaseAdapter(purchaseRepository, sourceTag, ActionHandler(this, 1))
        // Prepend state drives the title row above the photos and append state drives the purchase
        // row below them.
        adapter.addLoadStateListener { titleAdapter.loadState = it.prepend; purchaseAdapter.loadState = it.append }

        val concatAdapter = ConcatAdapter(titleAdapter, adapter, purchaseAdapter)
        recyclerView.setAdapter(concatAdapter)
    }

    abstract fun bindBinding(binding: ViewDataBinding?)
}
