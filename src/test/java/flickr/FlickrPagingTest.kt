/*
 * Runs FlickrService and PhotosPagingSource against a local PhotoServer that serves a temp folder
 * of six JPEGs: five in Trips and one in Zoo. Each test must call signedIn first. It starts the
 * server, makes sure a FirebaseApp exists, takes the Flickr client, the auth manager and
 * Crashlytics from the app's generated component, and completes the request token, authorize and
 * access token exchange. stop shuts the server after every test.
 */
package flickr

import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import app.auth.AuthManager
import app.auth.provider.FlickrProvider
import app.paging.PhotosPagingSource
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.googlecode.flickrjandroid.photos.Photo
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.google.firebase.FirebaseApp
import app.inject.SingletonComponentImpl
import com.dorvirix.photos.PhotoApplication
import com.dorvirix.photos.googlephotos.startServer
import com.dorvirix.photos.googlephotos.stopServer
import com.dorvirix.photos.googlephotos.writeJpegs
import paging.PagingHelper
import photoserver.PhotoServer
import java.net.URL
import javax.imageio.ImageIO

/** Flickr's paging rules against the stand-in: page numbers as keys, the last page ends, failures are error pages. */
@RunWith(RobolectricTestRunner::class)
class FlickrPagingTest {
    @get:Rule val tmp = TemporaryFolder()
    private lateinit var server: PhotoServer
    private lateinit var crashlytics: FirebaseCrashlytics
    private lateinit var service: FlickrService

    @After fun stop() {
        stopServer(server)
    }

    private fun signedIn() = runBlocking {
        server = startServer(writeJpegs(tmp.newFolder("Ann"), listOf("Trips/1.jpg", "Trips/2.jpg", "Trips/3.jpg", "Trips/4.jpg", "Trips/5.jpg", "Zoo/z.jpg")))
        // Initializing the default FirebaseApp a second time throws, so it is only created when
        // none exists yet.
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())
        val graph = (RuntimeEnvironment.getApplication() as PhotoApplication).generatedComponent() as SingletonComponentImpl
        crashlytics = graph.crashlyticsProvider.get() as FirebaseCrashlytics
        service = FlickrService(graph.flickrProvider.get() as FlickrClient, graph.authManagerProvider.get() as AuthManager, PagingHelper(22))
        val request = service.requestToken()
        // The authorize page is fetched before flickrCode is read from the server, and that code
        // is then exchanged for the access token that is added as a provider.
        URL(service.authorizeUrl(request)).readText()
        service.auth.addProvider(FlickrProvider(service.accessToken(request, server.flickrCode())))
    }

    @Test
    fun albumPhotosPageByNumberUntilTheLast(): Unit = runBlocking {
        signedIn()
        val album = service.listAlbums(10, null).albumItems.first { it.title == "Trips" }
        val source = PhotosPagingSource(service, album.albumId, crashlytics)
        // Starts with a refresh at a null key and a load size of 2, then appends until nextKey is
        // null. Five photos at 2 per page give pages 1, 2 and 3, with next keys "2", "3" and null;
        // the last page holds one photo.
        val pages = generateSequence(source.load(LoadParams.Refresh(null, 2, false)) as LoadResult.Page) { page ->
            page.nextKey?.let { runBlocking { source.load(LoadParams.Append(it, 2, false)) as LoadResult.Page } }
        }.toList()
        assertEquals(listOf("2", "3", null), pages.map { it.nextKey })
        val photos = pages.flatMap { it.data }.map { it as Photo }
        assertEquals(listOf("1", "2", "3", "4", "5"), photos.map { it.title })
        // the photo files are where the extras say
        assertEquals(64, ImageIO.read(URL(photos[0].largeUrl)).width)
    }

    @Test
    fun albumListEndsOnAShortPage(): Unit = runBlocking {
        signedIn()
        // flickrj drops the page count, so a full page asks for one more
        val first = service.listAlbums(1, null)
        val second = service.listAlbums(1, first.nextPageToken)
        val third = service.listAlbums(1, second.nextPageToken)
        assertEquals(listOf("Trips", "Zoo"), (first.albumItems + second.albumItems).map { it.title })
        assertEquals(listOf("2", "3", null), listOf(first, second, third).map { it.nextPageToken })
        assertTrue(third.albumItems.isEmpty())
        assertEquals(3, first.albumItems[0].itemType)
        assertEquals(200, (URL(first.albumItems[0].coverUri.toString()).openConnection() as java.net.HttpURLConnection).responseCode)
    }

    @Test
    fun aFailedCallIsAnErrorPage(): Unit = runBlocking {
        signedIn()
        // failNext makes only the next request fail; the paging source returns an Error result
        // instead of throwing.
        server.failNext(503)
        val result = PhotosPagingSource(service, null, crashlytics).load(LoadParams.Refresh(null, 2, false))
        assertTrue(result is LoadResult.Error)
        // and the next try loads
        assertEquals(6, (PhotosPagingSource(service, null, crashlytics).load(LoadParams.Refresh(null, 10, false)) as LoadResult.Page).data.size)
    }
}
