/*
 * Builds the Google Photos paging stream: pages from PhotosPagingSource are mapped into app photos
 * by GooglePhotosMapper and cached in the caller's scope.
 */
package repository

import androidx.lifecycle.SavedStateHandle
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import app.paging.PhotosPagingSource
import app.photo.Photo
import com.dorvirix.photos.network.dto.GoogleMediaItem
import com.dorvirix.photos.network.service.GooglePhotosService
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import mapping.GooglePhotosMapper

/** Google Photos pages of the library, or of the album named by "GooglePhotosFragment_album_id". */
class GooglePhotosRepository(
    private val service: GooglePhotosService,
    private val mapper: GooglePhotosMapper,
    private val crashlytics: FirebaseCrashlytics
) {
    fun results(handle: SavedStateHandle, scope: CoroutineScope): Flow<PagingData<Photo>> =
        Pager(PagingConfig(pageSize = PAGE_SIZE)) {
            // The album id is read from the handle each time the pager makes a new source, so a
            // refresh sees the current value; a missing key passes null.
            PhotosPagingSource(service, handle.get<String>(ALBUM_ID), crashlytics)
        }.flow
            .map { page -> page.map { mapper.map(it as GoogleMediaItem) } }
            .cachedIn(scope)

    companion object {
        const val ALBUM_ID = "GooglePhotosFragment_album_id"
        // Items asked for per page; by default the pager's first load asks for three times this,
        // 72.
        const val PAGE_SIZE = 24
    }
}
