package com.dorvirix.photos.source

import android.net.Uri
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import app.drawable.DrawableSource
import app.drawable.Source
import app.paging.CombinedPagingSource
import com.dorvirix.photos.network.dto.PagedAlbumItemsResult
import app.paging.PageCacheStore
import kotlinx.coroutines.runBlocking
import model.AlbumItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ui.text.DynamicText

/** The album list over several sources: each source pages on its own token; one ending doesn't end the others. */
@RunWith(RobolectricTestRunner::class)
class CombinedPagingTest {
    private val google = DrawableSource(title = DynamicText(), type = 2, drawable = 0)
    private val flickr = DrawableSource(title = DynamicText(), type = 3, drawable = 0)

    private class Album(override val title: String, override val itemType: Int) : AlbumItem {
        override val albumId = title
        override val mediaItemsCount = 1L
        override val coverUri: Uri = Uri.EMPTY
    }

    private fun page(type: Int, next: String?, vararg titles: String) = PagedAlbumItemsResult(titles.map { Album(it, type) }, next)

    private fun PageCacheStore.store(source: Source, token: String?, page: PagedAlbumItemsResult<*>) {
        cache.getOrPut(source) { LinkedHashMap() }[token] = page
    }

    private fun CombinedPagingSource.page(key: Map<Source, String?>?) = runBlocking {
        val params: LoadParams<Map<Source, String?>> = if (key == null) LoadParams.Refresh(null, 12, false) else LoadParams.Append(key, 12, false)
        load(params) as LoadResult.Page
    }

    private val LoadResult.Page<*, Any>.titles get() = data.map { (it as AlbumItem).title }

    @Test
    fun eachSourceReadsOnFromItsOwnTokenAndAnEndedOneIsSkipped() {
        val cache = PageCacheStore()
        // Google has one page; Flickr has two, the second not fetched yet
        cache.store(flickr, null, page(3, "f2", "x"))
        cache.store(google, null, page(2, null, "a", "b"))
        val source = CombinedPagingSource(cache, setOf(flickr, google))

        val first = source.page(null)
        // grouped by source type, whatever the order of the sources
        assertEquals(listOf("a", "b", "x"), first.titles)
        assertEquals(mapOf(google to null, flickr to "f2"), first.nextKey)
        assertEquals(null, first.prevKey)

        // Google (listed first) has ended: Flickr's next page still comes, and Google's doesn't come again
        cache.store(flickr, "f2", page(3, null, "y"))
        val next = source.page(first.nextKey)
        assertEquals(listOf("y"), next.titles)
        assertEquals(null, next.nextKey)

        // Flickr's next page isn't fetched yet: an empty page that ends this paging source
        cache.cache[flickr]!!.remove("f2")
        val waiting = CombinedPagingSource(cache, setOf(google, flickr))
        val none = waiting.page(first.nextKey)
        assertEquals(emptyList<String>(), none.titles)
        assertEquals(null, none.nextKey)
    }
}
