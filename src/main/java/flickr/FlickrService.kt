package flickr

import android.net.Uri
import app.auth.AuthManager
import com.googlecode.flickrjandroid.oauth.OAuth
import com.googlecode.flickrjandroid.oauth.OAuthToken
import app.auth.provider.flickr
import com.googlecode.flickrjandroid.RequestContext
import com.dorvirix.photos.network.dto.AlbumRequest
import com.dorvirix.photos.network.dto.PagedAlbumItemsResult
import com.googlecode.flickrjandroid.auth.Permission
import com.googlecode.flickrjandroid.photos.Photo
import com.googlecode.flickrjandroid.photos.PhotoList
import com.googlecode.flickrjandroid.photosets.Photoset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.dorvirix.photos.network.service.PhotoApi
import model.AlbumItem
import model.PhotoPage
import paging.PagingHelper
import java.net.URL

/**
 * The Flickr calls of the paging sources and the sign-in. Page tokens are page numbers. Each call
 * runs on an IO thread signed with the session [auth] holds (flickrj keeps it per thread).
 */
class FlickrService(val flickr: FlickrClient, val auth: AuthManager, val scope: PagingHelper) : PhotoApi {

    /** Starts a sign-in: the request token whose authorize page ([authorizeUrl]) shows the code. */
    suspend fun requestToken(): OAuthToken = call { flickr.oAuthInterface.getRequestToken("oob") }

    fun authorizeUrl(request: OAuthToken): String {
        // flickrj names Flickr's own host here; the client's host stands instead
        val url = flickr.oAuthInterface.buildAuthenticationUrl(Permission.READ, request)
        return URL(url.protocol, flickr.transport.host, flickr.transport.port, url.file).toString()
    }

    /** Exchanges the code shown for [request] for the session; a wrong code throws. */
    suspend fun accessToken(request: OAuthToken, code: String): OAuth =
        call { flickr.oAuthInterface.getAccessToken(request.oauthToken, request.oauthTokenSecret, code) }

    override suspend fun listPhotos(pageSize: Int, pageToken: String?): PhotoPage =
        call { FlickrPhotoPage(flickr.peopleInterface.getPhotos("me", EXTRAS, pageSize, page(pageToken))) }

    override suspend fun listAlbum(request: AlbumRequest): PhotoPage = call {
        FlickrPhotoPage(flickr.photosetsInterface.getPhotos(request.albumId, EXTRAS, 0, request.pageSize, page(request.pageToken)).photoList)
    }

    /** The signed-in user's photosets; flickrj drops the page count, so a full page may have a next one. */
    suspend fun listAlbums(pageSize: Int, pageToken: String?): PagedAlbumItemsResult<FlickrAlbum> = call {
        val page = page(pageToken)
        val sets = flickr.photosetsInterface.getList(null, pageSize, page).photosets
        PagedAlbumItemsResult(sets.map { FlickrAlbum(it) }, if (sets.size < pageSize) null else "${page + 1}")
    }

    private fun page(token: String?) = token?.toInt() ?: 1

    private suspend fun <T> call(request: () -> T): T = withContext(Dispatchers.IO) {
        RequestContext.getRequestContext().oAuth = auth.providers.value?.flickr?.oauth
        request()
    }

    companion object {
        /** The grid's preview (320 px), the photo (1024 px), its size and date. */
        val EXTRAS = setOf("url_n", "url_l", "o_dims", "date_taken", "date_upload")
    }
}

/** A page of Flickr photos; the next page is the next number while there is one. */
class FlickrPhotoPage(list: PhotoList) : PhotoPage {
    override val mediaItems: List<Photo> = list
    override val nextPageToken = if (list.page < list.pages) "${list.page + 1}" else null
}

/** A photoset as the source list shows it; its cover is the primary photo's square. */
class FlickrAlbum(set: Photoset) : AlbumItem {
    override val albumId: String = set.id
    override val title: String = set.title
    override val mediaItemsCount = set.photoCount.toLong()
    override val coverUri: Uri = Uri.parse("${FlickrClient.photosUrl}${set.server}/${set.primaryPhoto.id}_${set.secret}_q.jpg")
    override val itemType = 3
}
