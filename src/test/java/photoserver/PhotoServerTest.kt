/*
 * Starts PhotoServer over a temp folder and drives its Google Photos REST endpoints with OkHttp
 * and Moshi, and its Flickr endpoints with flickrj-android. photos builds the folder: an image at
 * the root, two in Trips, an empty folder and a text file, with modification times that fix the
 * newest-first order. call sends an optional bearer token and an optional POST body, and returns
 * the status paired with the JSON body as a map. Each test closes the server by use.
 */
package photoserver

import android.app.Application
import com.googlecode.flickrjandroid.Flickr
import com.googlecode.flickrjandroid.FlickrException
import com.googlecode.flickrjandroid.REST
import com.googlecode.flickrjandroid.RequestContext
import com.googlecode.flickrjandroid.oauth.OAuth
import com.googlecode.flickrjandroid.oauth.OAuthToken
import com.squareup.moshi.Moshi
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.awt.image.BufferedImage
import java.io.File
import java.io.IOException
import java.net.URL
import javax.imageio.ImageIO

/**
 * Drives the stand-in server as the app's Google Photos (OkHttp) and Flickr (flickrj-android) clients do, under
 * Robolectric as the app runs (its Conscrypt provider bears on flickrj's https); the bare Application is enough.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PhotoServerTest {
    @get:Rule val tmp = TemporaryFolder()
    private val http = OkHttpClient()
    private val json = Moshi.Builder().build().adapter(Any::class.java)

    private fun photos() = tmp.newFolder("Ann").also { root ->
        for ((path, size, time) in listOf(Triple("a.jpg", 40 to 30, 3L), Triple("Trips/b.png", 20 to 10, 2L), Triple("Trips/c.jpg", 300 to 600, 1L))) {
            File(root, path).apply {
                parentFile.mkdirs()
                // The file extension doubles as the ImageIO format name, "jpg" or "png".
                ImageIO.write(BufferedImage(size.first, size.second, BufferedImage.TYPE_INT_RGB), extension, this)
                // setLastModified takes milliseconds: 3 × 1,000,000 ms is 3000 s, which is 50
                // minutes past the epoch, the creationTime expected for a.jpg.
                setLastModified(time * 1000_000)
            }
        }
        // The empty folder and the text file must not appear: only Trips counts as an album, and
        // only three media items are listed.
        File(root, "Empty").mkdir()
        File(root, "notes.txt").writeText("not a photo")
    }

    private fun call(url: String, token: String? = null, body: okhttp3.RequestBody? = null): Pair<Int, Map<*, *>> =
        http.newCall(Request.Builder().url(url).apply {
            token?.let { header("Authorization", "Bearer $it") }
            body?.let { post(it) }
        }.build()).execute().use { it.code to json.fromJson(it.body!!.string()) as Map<*, *> }

    private fun form(vararg fields: Pair<String, String>) = FormBody.Builder().apply { fields.forEach { add(it.first, it.second) } }.build()

    private fun size(url: String) = ImageIO.read(URL(url)).let { it.width to it.height }

    @Suppress("UNCHECKED_CAST")
    private fun Map<*, *>.items(key: String) = this[key] as List<Map<*, *>>

    @Test
    fun googlePhotos(): Unit = PhotoServer.start(photos()).use { server ->
        // the server auth code of the sign-in exchanges once for tokens
        val grant = form("grant_type" to "authorization_code", "code" to server.googleAuthCode(), "client_id" to "app")
        val tokens = call(server.tokenUrl, body = grant).second
        var access = tokens["access_token"] as String
        // A code exchanged once is refused the second time with 400 and "invalid_grant".
        assertEquals(400 to "invalid_grant", call(server.tokenUrl, body = grant).let { it.first to it.second["error"] })

        // library pages, newest first, chained by nextPageToken; base URLs serve the photo, fitted by =w..-h..
        val library = "${server.googlePhotosUrl}mediaItems"
        // Two items per page: a.jpg and b.png on the first page, c.jpg alone on the second, which
        // carries no nextPageToken.
        val first = call("$library?pageSize=2", access).second
        val items = first.items("mediaItems")
        val last = call("$library?pageSize=2&pageToken=${first["nextPageToken"]}", access).second
        assertEquals(listOf("a.jpg", "b.png", "c.jpg"), (items + last.items("mediaItems")).map { it["filename"] })
        assertNull(last["nextPageToken"])
        assertEquals(mapOf("creationTime" to "1970-01-01T00:50:00Z", "width" to "40", "height" to "30", "photo" to emptyMap<String, Any>()),
            items[0]["mediaMetadata"])
        assertEquals(40 to 30, size(items[0]["baseUrl"] as String))
        // =w20-h20 fits the 40×30 photo inside 20×20 and keeps its aspect: both sides are halved,
        // giving 20×15.
        assertEquals(20 to 15, size("${items[0]["baseUrl"]}=w20-h20"))

        // albums are the subfolders holding photos; mediaItems:search pages one album
        val album = call("${server.googlePhotosUrl}albums?pageSize=5", access).second.items("albums").single()
        assertEquals("Trips" to "2", album["title"] to album["mediaItemsCount"])
        // A page size of 1 returns the newer of the two Trips photos, b.png.
        val search = """{"albumId":"${album["id"]}","pageToken":null,"pageSize":1}""".toRequestBody("application/json".toMediaType())
        val page = call("${server.googlePhotosUrl}mediaItems:search", access, search).second
        assertEquals(listOf("b.png"), page.items("mediaItems").map { it["filename"] })

        // an expired or missing token answers 401 until the refresh token renews it; a failure answers once
        server.expireAccessTokens()
        assertEquals(401, call(library, access).first)
        // A request with no token at all is refused the same way as one with an expired token.
        assertEquals(401, call(library).first)
        val refresh = form("grant_type" to "refresh_token", "refresh_token" to tokens["refresh_token"] as String, "client_id" to "app")
        access = call(server.tokenUrl, body = refresh).second["access_token"] as String
        server.failNext(503)
        // failNext affects one request only: the first call gets 503 and the retry gets 200.
        assertEquals(listOf(503, 200), List(2) { call(library, access).first })
    }

    @Test
    fun flickr(): Unit = PhotoServer.start(photos()).use { server ->
        val flickr = Flickr("key", "secret", REST(server.flickrHost, server.flickrPort))
        val oauth = flickr.oAuthInterface
        val request = oauth.getRequestToken("oob")

        // the authorize page shows the code; a wrong code is refused, the right one gives the access token
        val code = Regex("\\d{3}-\\d{3}-\\d{3}").find(URL(server.flickrAuthorizeUrl(request.oauthToken)).readText())!!.value
        // Only the last digit is moved on by one, modulo 10, so 9 becomes 0 and the code always
        // differs; the refusal surfaces as an IOException.
        val wrong = code.dropLast(1) + (code.last().digitToInt() + 1) % 10
        assertThrows(IOException::class.java) { oauth.getAccessToken(request.oauthToken, request.oauthTokenSecret, wrong) }
        val user = oauth.getAccessToken(request.oauthToken, request.oauthTokenSecret, code).user
        assertEquals(user.id, oauth.testLogin().id)

        // photosets are the subfolders; their photos page, with size URLs that serve them
        val set = flickr.photosetsInterface.getList(user.id, 10, 1).photosets.single()
        assertEquals("Trips" to 2, set.title to set.photoCount)
        // One photo per page, page 2 of Trips, gives c, the older photo, while total still counts
        // both. The url_t and url_o extras fill in the thumbnail and original URLs.
        val photos = flickr.photosetsInterface.getPhotos(set.id, setOf("url_t", "url_o"), 0, 1, 2).photoList
        assertEquals(listOf("c") to 2, photos.map { it.title } to photos.total)
        // The 300×600 original comes back as a 50×100 thumbnail, keeping its 1:2 aspect.
        assertEquals(listOf(50 to 100, 300 to 600), listOf(photos[0].thumbnailUrl, photos[0].originalUrl).map(::size))
        // "me" lists the user's photos across all folders, three in total.
        assertEquals(3, flickr.peopleInterface.getPhotos("me", emptySet(), 10, 1).total)

        // a token the server did not issue is refused
        RequestContext.getRequestContext().oAuth = OAuth().apply { token = OAuthToken("72157-unknown", "secret") }
        assertThrows(FlickrException::class.java) { oauth.testLogin() }
    }
}
