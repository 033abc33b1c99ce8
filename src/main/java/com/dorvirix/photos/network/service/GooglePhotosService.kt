/*
 * Retrofit declarations of the library calls. listPhotos and listAlbum fulfil PhotoApi for the
 * photo paging sources, and listAlbums pages through the user's albums.
 */
package com.dorvirix.photos.network.service

import com.dorvirix.photos.network.dto.AlbumRequest
import com.dorvirix.photos.network.dto.GooglePhotosAlbum
import com.dorvirix.photos.network.dto.PagedAlbumItemsResult
import com.dorvirix.photos.network.dto.PagedGoogleMediaItemResult
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The Photos Library API v1 calls the paging sources make. */
interface GooglePhotosService : PhotoApi {
    /**
     * Retrofit leaves a null pageToken out of the query, so null asks for the first page.
     */
    @GET("mediaItems")
    override suspend fun listPhotos(@Query("pageSize") pageSize: Int, @Query("pageToken") pageToken: String?): PagedGoogleMediaItemResult

    /**
     * The leading ./ keeps the path relative to the base URL, so Retrofit does not read
     * mediaItems: as a URL scheme.
     */
    @POST("./mediaItems:search")
    override suspend fun listAlbum(@Body request: AlbumRequest): PagedGoogleMediaItemResult

    @GET("albums")
    suspend fun listAlbums(@Query("pageSize") pageSize: Int, @Query("pageToken") pageToken: String?): PagedAlbumItemsResult<GooglePhotosAlbum>
}
