/*
 * Converts the camera fields of a photo between JSON and Photo, with both fields optional. Unknown
 * keys are skipped, and writing always names both keys in a fixed order.
 */
package com.dorvirix.photos.network.dto

import com.dorvirix.photos.network.dto.GoogleMediaItem.Photo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GoogleMediaItem_PhotoJsonAdapter(moshi: Moshi) : JsonAdapter<Photo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("cameraMake",
      "cameraModel")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "cameraMake")

  /**
   * Neither field is required, so {} gives a Photo with both values null and never throws for a
   * missing key.
   */
  override fun fromJson(reader: JsonReader): Photo {
    var cameraMake: String? = null
    var cameraModel: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> cameraMake = stringAdapter.fromJson(reader)
        1 -> cameraModel = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Photo(
        cameraMake = cameraMake,
        cameraModel = cameraModel
    )
  }

  /**
   * Null fields are passed to the string adapter, which writes them as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: Photo?) {
    requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
    writer.beginObject()
    writer.name("cameraMake")
    stringAdapter.toJson(writer, value_.cameraMake)
    writer.name("cameraModel")
    stringAdapter.toJson(writer, value_.cameraModel)
    writer.endObject()
  }

  /**
   * The capacity of 43 is 21 for the prefix, 21 for "GoogleMediaItem.Photo" and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("GoogleMediaItem.Photo").append(')') }
}
