package com.dorvirix.photos.network.service

import com.dorvirix.photos.network.dto.AlbumRequest
import model.PhotoPage

/** The photo calls of a remote source that its paging source makes: the library page by page, or one album's. */
interface PhotoApi {
    suspend fun listPhotos(pageSize: Int, pageToken: String?): PhotoPage

    suspend fun listAlbum(request: AlbumRequest): PhotoPage
}
