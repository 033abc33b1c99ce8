/*
 * Loads the device's media store entries as a single page: load queries mediaStoreUri() with a
 * fixed column projection on Dispatchers.IO through DeviceStorageQuery and returns the result with
 * no previous or next key, so paging ends after the first load. A SecurityException from the query
 * becomes a LoadResult.Error instead of being thrown.
 */
package app.paging

import android.content.Context
import android.provider.MediaStore
import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeviceStoragePagingSource(context: Context) : PagingSource<Any, Any>() {

    val contentResolver = context.contentResolver

    /**
     * Returning null makes a refresh start again from a null key, which load ignores anyway.
     */
    override fun getRefreshKey(state: PagingState<Any, Any>): Any? = null

    override suspend fun load(params: LoadParams<Any>): LoadResult<Any, Any> {
        // DeviceStorageSource does not support dynamic paging
        if (params.loadSize > 0) {
            // This warning is logged on every load with a positive loadSize; loadSize is not used
            // otherwise.
            Log.w(
                "PagingSource",
                "DeviceStorageSource doesn't support dynamic size paging. LoadSize will be ignored."
            )
        }
        val collection = mediaStoreUri()
        val projection = arrayOf(
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE
        )
        // The query runs on Dispatchers.IO instead of the caller's context.
        val data = try { withContext(Dispatchers.IO) {
            // No selection is passed, so the query is not filtered.
            DeviceStorageQuery(
                photoSource = this@DeviceStoragePagingSource,
                collection = collection,
                projection = projection,
                selection = null,
                selectionArgs = null,
                sortOrder = null,
            )
        } } catch (e: SecurityException) {
            // Without the storage permission the media store can't be read
            return LoadResult.Error(e)
        }

        // end of data source
        return LoadResult.Page(data, null, null)
    }
}
