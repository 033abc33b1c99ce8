/*
 * Models one album read from JSON as an AlbumItem, with albumId mirroring id and coverUri taken
 * from the coverPhotoBaseUrl key.
 */
package com.dorvirix.photos.network.dto

import android.net.Uri
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import model.AlbumItem

@JsonClass(generateAdapter = true)
data class GooglePhotosAlbum(
    val id: String,
    override val title: String,
    override val mediaItemsCount: Long,
    @Json(name = "coverPhotoBaseUrl") override val coverUri: Uri
) : AlbumItem {
  override val albumId: String
    get() = id

  override val itemType: Int = 2
}
