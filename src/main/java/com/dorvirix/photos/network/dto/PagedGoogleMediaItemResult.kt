/*
 * Holds one page of media items, as a PhotoPage, with a nullable token for fetching the following
 * page.
 */
package com.dorvirix.photos.network.dto

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import model.PhotoPage

@JsonClass(generateAdapter = true)
@Keep
data class PagedGoogleMediaItemResult(
    override val mediaItems: List<GoogleMediaItem>,
    override val nextPageToken: String?
) : PhotoPage
