package album.ui

import app.gallery.PhotoAdapter
import io.github.twocoders.emptystaterecyclerview.EmptyStateRecyclerView
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest

class CollectPhotosCoroutine constructor(private val fragment: PhotoListFragment<*>, private val adapter: PhotoAdapter, private val recyclerView: EmptyStateRecyclerView) {
    suspend fun runSuspend() {
        val fragment = fragment
        // Paging data comes from the fragment's view model; the catch block below does nothing.
        val pager = fragment.viewModel.pagingData
        // Errors of the paging flow are caught and end the collection quietly
        pager.catch { }.collectLatest(SubmitPhotosCoroutine(adapter)::runSuspend)
    }
}
