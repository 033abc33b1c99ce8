package app.paging

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingConfig
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.paging.RemoteMediator.MediatorResult
import app.drawable.Source
import com.dorvirix.photos.network.service.GooglePhotosService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import flickr.FlickrService

/**
 * Loads album pages from the active remote sources and stores them in the [dataSource] cache.
 */
@OptIn(ExperimentalPagingApi::class)
class PhotoSourceLoader(
    private val googlePhotosService: GooglePhotosService,
    private val flickrService: FlickrService,
    val dataSource: PageCacheStore,
    val activeSources: Set<Source>,
) : RemoteMediator<Map<Source, String?>, Any>() {
    /**
     * Requests one page sized by the paging config; any type other than 2 or 3 throws, which
     * loadPages returns as an error result.
     */
    suspend fun listAlbumPage(source: Source, params: PagingConfig, token: String?) =
        when (source.type) {
            // type 2 is served by Google Photos, type 3 by Flickr
            2 -> googlePhotosService.listAlbums(params.pageSize, token)
            3 -> flickrService.listAlbums(params.pageSize, token)
            else -> error("unsupported service $source")
        }

    /**
     * Loads the next album page of each active source into the [dataSource] cache.
     * The paging ends when none of the loaded pages has a next page token.
     */
    override suspend fun load(loadType: LoadType, state: PagingState<Map<Source, String?>, Any>): MediatorResult {
        // With every source filtered out, all() over the empty list is true and paging ends.
        return try {
            // get the page tokens of each data source
            val tokens = when (loadType) {
                LoadType.REFRESH -> null
                // Paging only moves forward, so a prepend never loads anything.
                LoadType.PREPEND -> return MediatorResult.Success(endOfPaginationReached = true)
                LoadType.APPEND -> {
                    // get the next page token from the previous load result.
                    // The remote sources are independent and will return different page tokens.
                    val lastPage = state.pages.findLast { page -> page.data.isNotEmpty() }
                    // The key maps each source to its own next token; before any non-empty page
                    // exists it is null, as on refresh.
                    lastPage?.nextKey
                }
            }

            // exclude sources that have no remaining photos
            val loadSources = activeSources.filter { source ->
                val sourceToken = tokens?.get(source)
                // A source with a stored token always loads; one without a token loads unless the
                // cache marks it exhausted.
                sourceToken != null
                        || !dataSource.isExhausted(source)
            }
            if (activeSources.isEmpty()) {
                return MediatorResult.Success(endOfPaginationReached = true)
            }

            // fetch one page from each remaining source, one after another
            loadSources
                .map { source ->
                    // map to source id, page token and albums items
                    val sourceToken = tokens?.get(source)
                    // The first map finishes every fetch before any page is cached, so one failing
                    // source leaves the cache unchanged.
                    SourcePage(
                        source,
                        sourceToken,
                        listAlbumPage(source, state.config, sourceToken)
                    )
                }
                .map { result ->
                    // store the result in the datasource
                    dataSource.cache
                        .getOrPut(result.source) { LinkedHashMap() }[result.token] = result.results

                    // run the background job of the data source after storing the page
                    CoroutineScope(Dispatchers.Default)
                        .launch { AlbumSyncJob(dataSource).run() }

                    // return to the caller
                    result
                }
                .let { loadedPages ->
                    // stop the paging if the remote source has exhausted all photos
                    MediatorResult.Success(endOfPaginationReached = loadedPages.all { page -> page.results.nextPageToken == null })
                }
        } catch (e: Exception) {
            MediatorResult.Error(e)
        }
    }
}
