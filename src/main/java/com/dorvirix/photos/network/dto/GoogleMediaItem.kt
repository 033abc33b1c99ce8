/*
 * Moshi-decoded description of one media item, with nested metadata for creation time, size, and
 * optional photo or video camera details. Json annotations map the JSON names baseUrl,
 * mediaMetadata and creationTime onto properties with other names. The Uri, MediaType and
 * ZonedDateTime properties need their custom adapters registered with Moshi.
 */
package com.dorvirix.photos.network.dto

import android.net.Uri

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import okhttp3.MediaType

import java.time.ZonedDateTime

@JsonClass(generateAdapter = true)
data class GoogleMediaItem(
    val id: String,
    @Json(name = "baseUrl") val uri: Uri,
    val mimeType: MediaType,
    val filename: String,
    @Json(name = "mediaMetadata") val metadata: MetaData,
) {
    @JsonClass(generateAdapter = true)
    data class MetaData(
        @Json(name = "creationTime") val time: ZonedDateTime,
        val width: Int,
        val height: Int,
        val photo: Photo?,
        val video: Video?,
    )

    @JsonClass(generateAdapter = true)
    data class Photo(val cameraMake: String?, val cameraModel: String?)

    @JsonClass(generateAdapter = true)
    data class Video(val cameraMake: String?, val cameraModel: String?, val fps: Float?)
}
