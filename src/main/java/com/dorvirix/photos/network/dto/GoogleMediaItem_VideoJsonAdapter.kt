/*
 * Converts the camera and frame-rate fields of a video between JSON and Video. All three fields
 * are optional. Reading collects them in any order and skips unknown keys, and writing emits all
 * three keys in a fixed order.
 */
package com.dorvirix.photos.network.dto

import com.dorvirix.photos.network.dto.GoogleMediaItem.Video
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GoogleMediaItem_VideoJsonAdapter(moshi: Moshi) : JsonAdapter<Video>() {
  private val options: JsonReader.Options = JsonReader.Options.of("cameraMake",
      "cameraModel", "fps")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "cameraMake")

  /**
   * javaObjectType asks for the boxed Float, so fps can hold null as well as a number.
   */
  private val floatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(), "fps")

  /**
   * A missing key and a JSON null both leave the field null, so an empty object yields a Video
   * with every field null.
   */
  override fun fromJson(reader: JsonReader): Video {
    var cameraMake: String? = null
    var cameraModel: String? = null
    var fps: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> cameraMake = stringAdapter.fromJson(reader)
        1 -> cameraModel = stringAdapter.fromJson(reader)
        2 -> fps = floatAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Video(
        cameraMake = cameraMake,
        cameraModel = cameraModel,
        fps = fps
    )
  }

  /**
   * A null fps is handed to the adapter, which writes it as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: Video?) {
    requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
    writer.beginObject()
    writer.name("cameraMake")
    stringAdapter.toJson(writer, value_.cameraMake)
    writer.name("cameraModel")
    stringAdapter.toJson(writer, value_.cameraModel)
    writer.name("fps")
    floatAdapter.toJson(writer, value_.fps)
    writer.endObject()
  }

  /**
   * The capacity of 43 is 21 for the prefix, 21 for "GoogleMediaItem.Video" and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("GoogleMediaItem.Video").append(')') }
}
