/*
 * Converts the metadata object of a media item between JSON and MetaData, field by field. Reading
 * fills one local per key, then builds the object once the JSON object has been consumed. Writing
 * emits the five keys in a fixed order. The nested photo and video objects are handed to the
 * adapters Moshi supplies for Photo and Video.
 */
package com.dorvirix.photos.network.dto

import com.dorvirix.photos.network.dto.GoogleMediaItem.MetaData
import com.dorvirix.photos.network.dto.GoogleMediaItem.Photo
import com.dorvirix.photos.network.dto.GoogleMediaItem.Video
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.time.ZonedDateTime

class GoogleMediaItem_MetaDataJsonAdapter(moshi: Moshi) : JsonAdapter<MetaData>() {
  /**
   * The index of each name here is the number selectName returns in fromJson, so the order must
   * stay in step with the when branches (0 is creationTime, 4 is video).
   */
  private val options: JsonReader.Options = JsonReader.Options.of("creationTime",
      "width", "height", "photo", "video")

  private val timeAdapter: JsonAdapter<ZonedDateTime> = moshi.adapter(ZonedDateTime::class.java,
      emptySet(), "time")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
      emptySet(), "width")

  private val photoAdapter: JsonAdapter<Photo?> = moshi.adapter(Photo::class.java, emptySet(),
      "photo")

  private val videoAdapter: JsonAdapter<Video?> = moshi.adapter(Video::class.java, emptySet(),
      "video")

  /**
   * Keys may arrive in any order and repeated keys overwrite earlier ones; the required fields are
   * checked only after the loop.
   */
  override fun fromJson(reader: JsonReader): MetaData {
    var time: ZonedDateTime? = null
    var width: Int? = null
    var height: Int? = null
    var photo: Photo? = null
    var video: Video? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a required key fails at once with unexpectedNull, giving the Kotlin name
        // "time" and the JSON name "creationTime".
        0 -> time = timeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "creationTime", reader)
        1 -> width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width", reader)
        2 -> height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height", reader)
        // Photo and video are optional, so a null result is stored as is instead of being
        // rejected.
        3 -> photo = photoAdapter.fromJson(reader)
        4 -> video = videoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue drops the whole value, including nested objects and arrays, so the loop
          // resumes at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent required key fails here with missingProperty; for example {"width":1,"height":2}
    // throws for time/creationTime.
    return MetaData(
        time = time ?: throw Util.missingProperty("time", "creationTime", reader),
        width = width ?: throw Util.missingProperty("width", "width", reader),
        height = height ?: throw Util.missingProperty("height", "height", reader),
        photo = photo,
        video = video
    )
  }

  override fun toJson(writer: JsonWriter, value_: MetaData?) {
    // A null MetaData is rejected; nullable values must go through a nullSafe wrapper.
    requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
    writer.beginObject()
    writer.name("creationTime")
    timeAdapter.toJson(writer, value_.time)
    writer.name("width")
    intAdapter.toJson(writer, value_.width)
    writer.name("height")
    intAdapter.toJson(writer, value_.height)
    writer.name("photo")
    photoAdapter.toJson(writer, value_.photo)
    writer.name("video")
    videoAdapter.toJson(writer, value_.video)
    writer.endObject()
  }

  /**
   * The capacity of 46 is the exact length: 21 for the prefix, 24 for the type name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("GoogleMediaItem.MetaData").append(')') }
}
