package app.paging

import androidx.paging.PagingSource
import app.drawable.Source
import com.dorvirix.photos.network.dto.PagedAlbumItemsResult

/** The album pages fetched so far, per source and by the token that requested them (null: the first page). */
class PageCacheStore {
    val cache: MutableMap<Source, MutableMap<String?, PagedAlbumItemsResult<*>>> = LinkedHashMap()

    /** The paging source reading this cache, invalidated when new pages are stored. */
    @Volatile
    var pagingSource: PagingSource<*, *>? = null

    /** A source is exhausted once one of its pages has no next page. */
    fun isExhausted(source: Source) = cache[source]?.values?.any { it.nextPageToken == null } == true
}
