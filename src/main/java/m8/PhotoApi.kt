package m8

import com.dorvirix.photos.network.dto.AlbumRequest
import model.PhotoPage

/** A remote photo source the paging sources read: its whole photo list, or an album's, a page at a time. */
interface PhotoApi {
    suspend fun listPhotos(pageSize: Int, pageToken: String?): PhotoPage

    suspend fun listAlbum(request: AlbumRequest): PhotoPage
}
