/*
 * Holds one page of album items, read from the "albums" key, plus an optional token for the next
 * page.
 */
package com.dorvirix.photos.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import model.AlbumItem

@JsonClass(generateAdapter = true)
data class PagedAlbumItemsResult<T : AlbumItem>(
    @Json(name = "albums") val albumItems: List<T>,
    val nextPageToken: String?
)
