package repository

import android.content.Context
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import app.paging.DeviceStoragePagingSource
import app.photo.Photo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import paging.PagingHelper

/** The photos in the watch's media store, paged by DeviceStoragePagingSource. */
class DeviceStorageRepository(private val context: Context, private val pagingHelper: PagingHelper) {

    fun getPagingData(): Flow<PagingData<Photo>> =
        Pager(PagingConfig(pageSize = 30)) { DeviceStoragePagingSource(context) }.flow.map { page -> page.map { it as Photo } }

    /** The paged photos, cached in [scope] for its collectors. */
    fun results(scope: CoroutineScope) = getPagingData().cachedIn(scope)
}
