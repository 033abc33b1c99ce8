package album.ui

import app.gallery.PhotoAdapter
import androidx.paging.PagingData
import app.photo.Photo

class SubmitPhotosCoroutine constructor(private val adapter: PhotoAdapter) {
    /**
     * Passed as the collector in CollectPhotosCoroutine; every PagingData goes straight to the adapter.
     */
    suspend fun runSuspend(arg: PagingData<Photo>) {
        adapter.submitData(arg)
    }
}
