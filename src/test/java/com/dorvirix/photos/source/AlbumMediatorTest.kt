/*
 * Signs in to both Google and Flickr against a local PhotoServer that holds two albums, Trips and
 * Zoo, and builds AlbumsRepository on the graph's Google service and a FlickrService. The tests
 * call PhotoSourceLoader.load directly the way Paging would. Each fetch writes pages into the
 * repository's shared pageCache and invalidates the paging source created before it. read then
 * waits for that invalidation and loads a new paging source from the cache. They check that each
 * source keeps its own next token, and that a source whose pages ended is not asked again.
 */
package com.dorvirix.photos.source

import albums.AlbumsRepository
import android.os.Looper
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingConfig
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import androidx.paging.RemoteMediator.MediatorResult
import app.auth.AuthManager
import app.auth.provider.FlickrProvider
import app.auth.provider.GoogleProvider
import app.drawable.Source
import app.inject.SingletonComponentImpl
import app.paging.PhotoSourceLoader
import flickr.FlickrClient
import com.dorvirix.photos.PhotoApplication
import com.dorvirix.photos.googlephotos.googleAccount
import com.dorvirix.photos.network.service.GooglePhotosService
import com.dorvirix.photos.googlephotos.writeJpegs
import com.dorvirix.photos.googlephotos.startServer
import com.dorvirix.photos.googlephotos.stopServer
import com.google.firebase.provider.FirebaseInitProvider
import flickr.FlickrService
import kotlinx.coroutines.runBlocking
import model.AlbumItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import paging.PagingHelper
import photoserver.PhotoServer
import java.net.URL

/** Signed in to Google and Flickr, fetches the album pages on each source's own token, skipping the sources that ended. */
@OptIn(ExperimentalPagingApi::class)
@RunWith(RobolectricTestRunner::class)
class AlbumMediatorTest {
    @get:Rule val tmp = TemporaryFolder()
    private lateinit var server: PhotoServer
    private lateinit var repository: AlbumsRepository
    private val sources: Set<Source> = AlbumsRepository.SOURCES.toSet()
    /**
     * With a page size of 1, each source returns one album per fetch, so two fetches are needed to
     * reach both albums.
     */
    private val config = PagingConfig(pageSize = 1)

    @Before
    fun signIn(): Unit = runBlocking {
        Robolectric.buildContentProvider(FirebaseInitProvider::class.java).create("com.dorvirix.photos.firebaseinitprovider")
        server = startServer(writeJpegs(tmp.newFolder("Ann"), listOf("Trips/1.jpg", "Zoo/z.jpg")))
        val graph = (RuntimeEnvironment.getApplication() as PhotoApplication).generatedComponent() as SingletonComponentImpl
        val auth = graph.authManagerProvider.get() as AuthManager
        val flickr = FlickrService(graph.flickrProvider.get() as FlickrClient, auth, PagingHelper(22))
        repository = AlbumsRepository(graph.photoService.get() as GooglePhotosService, flickr, PagingHelper(18))
        auth.addProvider(GoogleProvider(googleAccount(server.googleAuthCode())))
        // This is the Flickr sign-in run in code: get a request token, fetch the authorize URL as
        // a browser would, then exchange the request token and the server's code for the access
        // token the FlickrProvider holds.
        val request = flickr.requestToken()
        URL(flickr.authorizeUrl(request)).readText()
        auth.addProvider(FlickrProvider(flickr.accessToken(request, server.flickrCode())))
    }

    @After
    fun stop() {
        stopServer(server)
    }

    /**
     * The given pages become the PagingState that the loader reads its append keys from, with no
     * anchor position and no placeholders.
     */
    private fun PhotoSourceLoader.fetch(type: LoadType, vararg pages: LoadResult.Page<Map<Source, String?>, Any>) =
        runBlocking { load(type, PagingState(pages.toList(), null, config, 0)) }

    /** What the list reads after the fetch: the cache from its first page on, once the fetch invalidated the last reader. */
    private fun read(): LoadResult.Page<Map<Source, String?>, Any> {
        val previous = repository.pageCache.pagingSource
        // This polls for up to about a second while the main looper runs. If no earlier paging
        // source exists, the wait ends at once.
        repeat(100) { if (previous?.invalid != false) return@repeat; shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertEquals(true, previous?.invalid ?: true)
        // Each call creates a new paging source, which then becomes the one the next fetch has to
        // invalidate.
        return runBlocking { repository.pagingSource(sources).load(LoadParams.Refresh(null, 1, false)) as LoadResult.Page }
    }

    private val LoadResult.Page<*, Any>.titles get() = data.map { (it as AlbumItem).itemType to it.title }

    @Test
    fun eachSourcePagesOnItsOwnTokenAndAnEndedOneIsNotFetchedAgain() {
        val loader = PhotoSourceLoader(repository.googlePhotosService, repository.flickrService, repository.pageCache, sources)
        // This creates the first reader, so the first fetch has a paging source to invalidate.
        repository.pagingSource(sources)
        assertEquals(false, (loader.fetch(LoadType.REFRESH) as MediatorResult.Success).endOfPaginationReached)
        val first = read()
        // Types 2 and 3 are the Google and Flickr sources. After one fetch, each has given its
        // first album.
        assertEquals(listOf(2 to "Trips", 3 to "Trips"), first.titles)

        assertEquals(false, (loader.fetch(LoadType.APPEND, first) as MediatorResult.Success).endOfPaginationReached)
        val second = read()
        assertEquals(listOf(2 to "Trips", 2 to "Zoo", 3 to "Trips", 3 to "Zoo"), second.titles)
        // Google's last page had no next token; a full Flickr page may have one more (empty) page
        assertEquals(listOf(null, "3"), sources.map { second.nextKey?.get(it) })

        // only Flickr is asked; a Google call would now fail
        server.failNext(500)
        // The armed failure reaches the Flickr call and the fetch returns Error instead of
        // throwing.
        assertEquals(true, (loader.fetch(LoadType.APPEND, second) is MediatorResult.Error))
        // Flickr's last page has nothing on it, so the fetch ends paging without adding albums, as
        // the unchanged titles below show.
        assertEquals(true, (loader.fetch(LoadType.APPEND, second) as MediatorResult.Success).endOfPaginationReached)
        assertEquals(second.titles, read().titles)
        // nothing left to fetch
        server.failNext(500)
        // The fetch returns success with end reached despite the armed failure, which shows that
        // no source was called.
        assertEquals(true, (loader.fetch(LoadType.REFRESH) as MediatorResult.Success).endOfPaginationReached)
        // no source selected: nothing to page
        val none = PhotoSourceLoader(repository.googlePhotosService, repository.flickrService, repository.pageCache, emptySet())
        // With no sources selected, there is nothing to fetch, so paging ends at once.
        assertEquals(true, (none.fetch(LoadType.REFRESH) as MediatorResult.Success).endOfPaginationReached)
    }
}
