/*
 * Moshi adapter that reads a JSON string such as "image/jpeg" into an OkHttp MediaType and writes
 * it back with toString.
 */
package com.dorvirix.photos.network.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

class MediaTypeAdapter {
    @FromJson
    fun fromJson(mediaTypeString: String): MediaType = mediaTypeString.toMediaType()

    @ToJson
    fun toJson(mediaType: MediaType): String = mediaType.toString()
}
