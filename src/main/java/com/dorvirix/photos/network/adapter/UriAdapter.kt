/*
 * Moshi adapter that converts between JSON strings and Android Uri values using Uri.parse and
 * toString.
 */
package com.dorvirix.photos.network.adapter

import android.net.Uri

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class UriAdapter {
    @FromJson
    fun fromJson(uriString: String): Uri = Uri.parse(uriString)

    @ToJson
    fun toJson(uri: Uri): String = uri.toString()
}
