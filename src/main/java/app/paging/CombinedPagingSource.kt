package app.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.drawable.Source
import com.dorvirix.photos.network.dto.PagedAlbumItemsResult
import java.util.LinkedList

/**
 * A paging source that reads the album pages cached in [dataSource] for the active sources.
 */
class CombinedPagingSource(
    val dataSource: PageCacheStore,
    val activeSources: Set<Source>,
) : PagingSource<Map<Source, String?>, Any>() {

    /**
     * Refresh always restarts from the first cached page of every source.
     */
    override fun getRefreshKey(state: PagingState<Map<Source, String?>, Any>): Map<Source, String?>? = null

    /**
     * Load a page of photos from the data source. If there are no more photos, the returned
     * [LoadResult.Page.nextKey] is null.
     * @param params the load request. To load the first page, use a null key. To load
     * subsequent pages, use the key [LoadResult.Page.nextKey] returned from the previous load
     * result.
     */
    override suspend fun load(params: LoadParams<Map<Source, String?>>): LoadResult<Map<Source, String?>, Any> {
        val list = LinkedList<Any>()
        val nextMap = LinkedHashMap<Source, String?>()

        // collect the cached pages of each data source, starting at its page token
        val sourceTokens = params.key
        // Sources are read in ascending type order, so items of lower types come first in each
        // page.
        for (source in activeSources.sortedWith(compareBy { it.type })) {
            // next page in the remote source. can be null on the first page.
            var nextToken = sourceTokens?.get(source)

            // A null token addresses the first cached page of the source.
            // A source whose token ended in the key has no page left to read.
            var albums: PagedAlbumItemsResult<*>? = if (sourceTokens != null && nextToken == null) null else dataSource.cache[source]?.get(nextToken)
            // An ended source is skipped; the later sources still fill this page.
            when {
                // cache miss and remote source is exhausted: stop collecting
                albums == null
                        && dataSource.isExhausted(source) -> continue

                // cache hit
                else -> {
                    // Follows the chain of cached tokens, so one load returns every consecutive
                    // cached page of this source.
                    while (albums != null) {
                        // add the items to the buffer and store the next page token
                        list.addAll(albums.albumItems)
                        nextToken = albums.nextPageToken
                        nextMap[source] = nextToken
                        if (nextToken == null) {
                            break
                        } else {
                            albums = dataSource.cache[source]?.get(nextToken)
                        }
                    }
                }
            }
        }
        // null key implies the end of the list, i.e. exhausted data source
        val nextKey = nextMap.takeIf { it.values.any { token -> token != null } }
        // The key is null once every collected token is null, which ends paging; there is never a
        // previous key.
        return LoadResult.Page(list, null, nextKey)
    }
}
