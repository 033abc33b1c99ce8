package album.ui

import app.gallery2.PhotoAdapter
import io.github.twocoders.emptystaterecyclerview.EmptyStateRecyclerView
import ma.w_2
import app.flow.q_2

class LoadEmptyStateCoroutine constructor(private val fragment: PhotoListFragment<*>, private val viewModel: PhotoAdapter, private val recyclerView: EmptyStateRecyclerView) {
    suspend fun runSuspend() {
        val fragment = fragment
        // Paging data comes from the fragment's view model; the q_2 callback below only runs the
        // kind-0 no-op.
        val pager = fragment.viewModel.getPagingData()
        // Errors of the paging flow are caught and end the collection quietly
        w_2.t(q_2(pager) { _, _ -> SetupRecyclerCoroutine(0, viewModel, recyclerView).runSuspend() }, PurchaseFlowCoroutine(viewModel)::runSuspend)
    }
}
