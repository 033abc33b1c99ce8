package albums

import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.map
import app.drawable.DrawableSource
import app.drawable.ItemState
import app.drawable.RemoteDrawable
import app.drawable.Source
import app.drawable.UriSource
import app.paging.CombinedPagingSource
import com.dorvirix.photos.R
import com.dorvirix.photos.network.service.GooglePhotosService
import app.paging.PageCacheStore
import kotlinx.coroutines.flow.MutableStateFlow
import flickr.FlickrService
import model.AlbumItem
import paging.PagingHelper
import ui.text.DynamicText

/** The albums of the remote sources: the pages fetched so far and the sources whose albums are listed. */
class AlbumsRepository(
    val googlePhotosService: GooglePhotosService,
    val flickrService: FlickrService,
    val pagingHelper: PagingHelper,
) {
    val pageCache = PageCacheStore()

    /** The expanded sources. */
    val selectedSources = MutableStateFlow<Set<Source>>(emptySet())

    @Suppress("UNCHECKED_CAST")
    fun pagingSource(sources: Set<*>): PagingSource<Map<Source, String?>, Any> =
        CombinedPagingSource(pageCache, sources as Set<Source>).also { pageCache.pagingSource = it }

    /** An album row: its cover (the source's icon until it loads), title and photo count. */
    fun mapPage(page: PagingData<Any>): PagingData<Source> = page.map { album ->
        album as AlbumItem
        val icon = SOURCES.first { it.type == album.itemType }.drawable
        UriSource(album.albumId, DynamicText(R.string.album_title, album.title, album.mediaItemsCount), album.itemType, RemoteDrawable(album.coverUri, icon))
    }

    companion object {
        /** The remote sources, shown when their account is signed in; their albums are paid. */
        val SOURCES = listOf(
            DrawableSource(title = DynamicText(R.string.google_photos), type = 2, productSku = "google_photos_access",
                drawable = R.drawable.ic_google_photos_tinted, expandState = ItemState.COLLAPSED),
            DrawableSource(title = DynamicText(R.string.flickr), type = 3, productSku = "flickr_access",
                drawable = R.drawable.ic_flickr, expandState = ItemState.COLLAPSED),
        )
    }
}
