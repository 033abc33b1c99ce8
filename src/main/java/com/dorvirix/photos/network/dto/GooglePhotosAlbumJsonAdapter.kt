/*
 * Reads and writes GooglePhotosAlbum objects, in which all four fields are required. The JSON key
 * coverPhotoBaseUrl maps to the coverUri property. Reading loops over the keys, stores each value
 * in a nullable local and then rejects absent keys. Writing emits the same four keys in a fixed
 * order.
 */
package com.dorvirix.photos.network.dto

import android.net.Uri
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GooglePhotosAlbumJsonAdapter(moshi: Moshi) : JsonAdapter<GooglePhotosAlbum>() {
  /**
   * selectName returns these indices: 0 for id and 3 for coverPhotoBaseUrl. Reordering them means
   * reordering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title",
      "mediaItemsCount", "coverPhotoBaseUrl")

  /**
   * One String adapter serves both id and title.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * The primitive long type means a JSON null comes back as null, which fromJson turns into an
   * unexpectedNull error.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!,
      emptySet(), "mediaItemsCount")

  /**
   * Uri is a platform class, so the Moshi instance must be able to supply an adapter for it, or
   * constructing this adapter fails.
   */
  private val uriAdapter: JsonAdapter<Uri> = moshi.adapter(Uri::class.java, emptySet(),
      "coverUri")

  override fun fromJson(reader: JsonReader): GooglePhotosAlbum {
    // The local is called albumId but fills the id property; albumId on the model is derived from
    // id.
    var albumId: String? = null
    var title: String? = null
    var mediaItemsCount: Long? = null
    var coverUri: Uri? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> albumId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
        2 -> mediaItemsCount = longAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("mediaItemsCount", "mediaItemsCount", reader)
        // Errors name both sides, coverUri for the property and coverPhotoBaseUrl for the key.
        3 -> coverUri = uriAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("coverUri", "coverPhotoBaseUrl", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each absent key throws missingProperty only after endObject, so the whole object is consumed
    // first.
    return GooglePhotosAlbum(
        id = albumId ?: throw Util.missingProperty("id", "id", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        mediaItemsCount = mediaItemsCount ?: throw Util.missingProperty("mediaItemsCount", "mediaItemsCount", reader),
        coverUri = coverUri ?: throw Util.missingProperty("coverUri", "coverPhotoBaseUrl", reader)
    )
  }

  /**
   * Writing uses coverPhotoBaseUrl rather than coverUri, so the output can be read back by
   * fromJson.
   */
  override fun toJson(writer: JsonWriter, value_: GooglePhotosAlbum?) {
    requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("mediaItemsCount")
    longAdapter.toJson(writer, value_.mediaItemsCount)
    writer.name("coverPhotoBaseUrl")
    uriAdapter.toJson(writer, value_.coverUri)
    writer.endObject()
  }

  /**
   * The capacity of 39 is 21 for the prefix, 17 for "GooglePhotosAlbum" and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("GooglePhotosAlbum").append(')') }
}
