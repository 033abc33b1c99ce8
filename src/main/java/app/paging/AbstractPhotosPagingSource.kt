package app.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.dorvirix.photos.network.dto.AlbumRequest
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dorvirix.photos.network.service.PhotoApi

/**
 * A base paging source for loading photos from a remote data source.
 */
abstract class AbstractPhotosPagingSource<V : Any>(
    private val service: PhotoApi,
    private val albumId: String?,
    private val crashlytics: FirebaseCrashlytics,
) : PagingSource<String, V>() {

    /** Selects the page size and the paging of the concrete source. */
    abstract val serviceType: Int

    /**
     * Refresh always restarts from the first page.
     */
    override fun getRefreshKey(state: PagingState<String, V>): String? = null

    /**
     * Load a page of photos from the data source. If there are no more photos, the returned
     * [LoadResult.Page.nextKey] is null.
     * @param params the load request. To load the first page, use a null key. To load
     * subsequent pages, use the key [LoadResult.Page.nextKey] returned from the previous load
     * result.
     */
    override suspend fun load(params: LoadParams<String>): LoadResult<String, V> =
        try {
            // the page token returned by the remote source
            val token = params.key

            // sources of type 2 always request pages of 4 items
            val pageSize = when (serviceType) {
                2 -> 4
                else -> params.loadSize
            }

            // load a page from the data source
            val request = when (albumId) {
                // Without an album id the whole photo list is requested.
                null -> service.listPhotos(pageSize, token)
                else -> service.listAlbum(AlbumRequest(albumId, token, pageSize))
            }

            // V is erased, so this cast is not checked here; a wrong V fails only where the items
            // are used.
            LoadResult.Page(
                data = request.mediaItems as List<V>,
                prevKey = null,
                nextKey = when (serviceType) {
                    // sources of type 2 load a single page
                    2 -> null
                    else -> request.nextPageToken
                }
            )
        } catch (e: Exception) {
            // Failures are recorded and returned as an error page, never rethrown.
            crashlytics.recordException(e)
            LoadResult.Error(e)
        }
}
