package album.ui

import app.gallery2.PhotoAdapter
import app.paging2.o3_2

class PurchaseFlowCoroutine constructor(private val viewModel: PhotoAdapter) {
    /**
     * Passed as the collector in LoadEmptyStateCoroutine; every o3_2 goes straight to the adapter.
     */
    suspend fun runSuspend(arg: o3_2) {
        viewModel.A(arg)
    }
}
