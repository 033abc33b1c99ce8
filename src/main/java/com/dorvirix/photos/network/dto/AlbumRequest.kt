/*
 * Album page request serialized by Moshi; pageSize defaults to 24 when it is absent.
 */
package com.dorvirix.photos.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlbumRequest(
    val albumId: String,
    val pageToken: String?,
    val pageSize: Int = 24,
)
