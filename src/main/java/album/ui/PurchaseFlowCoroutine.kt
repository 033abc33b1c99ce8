package album.ui

import app.gallery.PhotoAdapter
import androidx.paging.PagingData
import app.photo.Photo

class PurchaseFlowCoroutine constructor(private val viewModel: PhotoAdapter) {
    /**
     * Passed as the collector in LoadEmptyStateCoroutine; every PagingData goes straight to the adapter.
     */
    suspend fun runSuspend(arg: PagingData<Photo>) {
        viewModel.submitData(arg)
    }
}
