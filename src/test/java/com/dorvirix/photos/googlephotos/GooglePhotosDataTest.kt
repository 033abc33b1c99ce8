/*
 * Checks the app's Google Photos client, as the dependency graph builds it, against a local
 * PhotoServer that serves twelve photos, three of them in the album "Trips". The test signIn
 * registers a Google account with the graph's AuthManager. The test load runs a new
 * PhotosPagingSource with a page size of 5, so only the key passed back in links one page to the
 * next. The tests cover page keys, mapping one media item to a Photo, and how tokens are refused,
 * renewed or failed.
 */
package com.dorvirix.photos.googlephotos

import android.os.Parcel
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import app.auth.AuthManager
import app.auth.provider.GoogleProvider
import app.inject.SingletonComponentImpl
import app.paging.PhotosPagingSource
import app.photo.Photo
import com.dorvirix.photos.PhotoApplication
import com.dorvirix.photos.network.dto.GoogleMediaItem
import com.dorvirix.photos.network.service.GooglePhotosService
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.provider.FirebaseInitProvider
import com.squareup.moshi.Moshi
import kotlinx.coroutines.runBlocking
import mapping.GooglePhotosMapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import photoserver.PhotoServer
import retrofit2.HttpException
import token.TokenRepository

/** The Google Photos client of the app's graph against the stand-in server: page keys, the mapper, the token rules. */
@RunWith(RobolectricTestRunner::class)
class GooglePhotosDataTest {
    @get:Rule val tmp = TemporaryFolder()
    private lateinit var server: PhotoServer
    private lateinit var graph: SingletonComponentImpl
    private val service get() = graph.photoService.get() as GooglePhotosService
    private val crashlytics get() = graph.crashlyticsProvider.get() as FirebaseCrashlytics

    @Before
    fun start() {
        // This must run before the graph is used: creating Firebase's init provider sets up the
        // default Firebase app that the graph's Crashlytics instance needs.
        Robolectric.buildContentProvider(FirebaseInitProvider::class.java).create("com.dorvirix.photos.firebaseinitprovider")
        // writePhotos returns its folder, so the server serves p00 to p11, with p09 to p11 under
        // Trips. p00 has the latest modification time, which puts it first.
        server = startServer(writePhotos(tmp.newFolder("Ann"), 12, album = 3))
        graph = (RuntimeEnvironment.getApplication() as PhotoApplication).generatedComponent() as SingletonComponentImpl
    }

    @After
    fun stop() {
        stopServer(server)
    }

    private fun signIn() = (graph.authManagerProvider.get() as AuthManager).addProvider(GoogleProvider(googleAccount(server.googleAuthCode())))

    /**
     * A null key asks for the first page with Refresh, and any other key continues with Append.
     */
    private fun load(albumId: String? = null, key: String? = null) = runBlocking {
        PhotosPagingSource(service, albumId, crashlytics).load(
            if (key == null) LoadParams.Refresh(null, 5, false) else LoadParams.Append(key, 5, false))
    }

    @Suppress("UNCHECKED_CAST")
    private val LoadResult<String, Any>.names get() = ((this as LoadResult.Page).data as List<GoogleMediaItem>).map { it.filename }

    @Test
    fun pagesFollowTheServerTokensToTheLastAndAnAlbumPagesOnlyItsPhotos() {
        signIn()
        val first = load() as LoadResult.Page
        assertEquals(listOf("p00.png", "p01.png", "p02.png", "p03.png", "p04.png"), first.names)
        assertNull(first.prevKey)
        // There are 12 photos in pages of 5, so the second page holds p05 to p09. The third and
        // last page holds only p10 and p11 and has no next key.
        val second = load(key = first.nextKey) as LoadResult.Page
        val last = load(key = second.nextKey) as LoadResult.Page
        assertEquals(listOf("p10.png", "p11.png") to null, last.names to last.nextKey)

        // The only album listed is Trips, the subfolder writePhotos made, and paging it yields
        // just its three photos.
        val album = runBlocking { service.listAlbums(10, null) }.albumItems.single()
        assertEquals(listOf("p09.png", "p10.png", "p11.png"), load(album.albumId).names)
    }

    @Test
    fun aMediaItemBecomesARemotePhotoWhoseUrlsAskForTheFileAndAFittedPreview() {
        val moshi = graph.moshiProvider.get() as Moshi
        val item = moshi.adapter(GoogleMediaItem::class.java).fromJson("""{"id":"7","baseUrl":"http://h/lr/7",
            "mimeType":"image/jpeg","filename":"a.jpg","mediaMetadata":{"creationTime":"2024-05-01T10:00:00Z",
            "width":"4000","height":"3000","video":{"cameraMake":"Pixel","cameraModel":"8","fps":30}}}""")!!
        // The full-size URI is the base URL plus =d, and the preview asks for a 256 by 256 fit.
        // Dimensions given as strings become numbers, and the camera make and model are joined
        // with a space.
        val photo = GooglePhotosMapper().map(item)
        assertEquals(listOf("http://h/lr/7=d", "http://h/lr/7=w256-h256", "4000x3000", "2024-05-01T10:00Z", "image/jpeg", "Pixel 8", "true"),
            with(photo) { listOf("$uri", "$previewUri", "${width}x$height", "$time", "$mediaType", "$cameraMaker $cameraModel", "$isRemote") })
        // it travels to the viewer in an intent
        val parcel = Parcel.obtain().apply { photo.writeToParcel(this, 0); setDataPosition(0) }
        assertEquals(photo, Photo.CREATOR.createFromParcel(parcel))
    }

    @Test
    fun aRefusedTokenIsRenewedOnceWhileSignedOutCallsAndServerErrorsFail() {
        // Before sign-in there is no token, so the server answers 401 and the paging source
        // returns it as an Error instead of throwing.
        val signedOut = load() as LoadResult.Error
        assertEquals(401, (signedOut.throwable as HttpException).code())

        signIn()
        assertTrue(load() is LoadResult.Page)
        val tokens = graph.tokenRepositoryProvider.get() as TokenRepository
        val token = tokens.accessToken
        // The server now refuses the token held. A full page still comes back and the repository
        // holds a new token, so the refusal led to a renewal and a retry.
        server.expireAccessTokens()
        assertEquals(5, load().names.size)
        assertNotEquals(token, tokens.accessToken)

        server.failNext(503)
        // A 503 reaches the caller as it is, and the load after it succeeds, so the failure used
        // up only one call.
        assertEquals(503, ((load() as LoadResult.Error).throwable as HttpException).code())
        assertTrue(load() is LoadResult.Page)
    }
}
