/*
 * Builds the paged Flickr photo stream. A Pager creates a PhotosPagingSource for the photoset id
 * kept in the saved-state handle. Each Flickr photo is mapped to the app's Photo, and the mapped
 * stream is cached in the caller's scope so that its collectors share one load.
 */
package flickr

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import app.paging.PhotosPagingSource
import app.photo.Photo
import com.dorvirix.photos.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import okhttp3.MediaType.Companion.toMediaType
import paging.PagingHelper
import java.time.ZoneId

/** Flickr pages of the user's photos, or of the photoset named by "FlickrFragment_album_id". */
class FlickrRepository(val service: FlickrService, val scope: PagingHelper, private val crashlytics: FirebaseCrashlytics) {

    /**
     * cachedIn keeps the loaded pages while scope lives, so a later collector reuses them rather
     * than loading again.
     */
    fun results(handle: SavedStateHandle, scope: CoroutineScope): Flow<PagingData<Photo>> =
        Pager(PagingConfig(pageSize = PAGE_SIZE)) {
            // The factory runs again on each invalidation and rereads the handle, so a changed
            // album id applies at the next refresh; a missing key passes null.
            PhotosPagingSource(service, handle.get<String>(ALBUM_ID), crashlytics)
        }.flow
            .map { page -> page.map { photo(it as com.googlecode.flickrjandroid.photos.Photo) } }
            .cachedIn(scope)

    /** The app's photo: the large size (1024 px) to show, the 320 px one in the grid. */
    private fun photo(photo: com.googlecode.flickrjandroid.photos.Photo) = Photo(
        sourceDrawable = R.drawable.ic_flickr,
        uri = Uri.parse(photo.largeUrl),
        previewUri = Uri.parse(photo.small320Url),
        width = photo.largeSize?.width ?: photo.originalWidth,
        height = photo.largeSize?.height ?: photo.originalHeight,
        time = (photo.dateTaken ?: photo.datePosted).toInstant().atZone(ZoneId.systemDefault()),
        filename = photo.title,
        mediaType = "image/jpeg".toMediaType(),
        isRemote = true
    )

    companion object {
        // The handle key read for the photoset id.
        const val ALBUM_ID = "FlickrFragment_album_id"
        // This is the Pager's page size; under Paging's default, three pages' worth, 72 photos,
        // are asked for in the first load.
        const val PAGE_SIZE = 24
    }
}
