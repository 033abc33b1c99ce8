/*
 * Moshi JSON adapter that converts between a JSON object and GoogleMediaItem field by field.
 * fromJson scans the object once and sends each known name to its delegate adapter: String for id
 * and filename, and Uri, MediaType and MetaData adapters from the same Moshi instance. It builds
 * the item only after the whole object has been read. Every property is required and non-null, so
 * no default mask or reflective constructor is needed, and toJson writes the five fields in a
 * fixed order.
 */
package com.dorvirix.photos.network.dto

import android.net.Uri

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

import okhttp3.MediaType

class GoogleMediaItemJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GoogleMediaItem>() {
  /**
   * The indices here drive the when branches; because these are JSON names, baseUrl and
   * mediaMetadata are stored into uri and metadata.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("id", "baseUrl", "mimeType", "filename", "mediaMetadata")

  /**
   * This one String adapter serves both id and filename.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * The Uri and MediaType delegates resolve only if adapters for those types are registered with
   * this Moshi instance.
   */
  private val uriAdapter: JsonAdapter<Uri> = moshi.adapter(Uri::class.java, emptySet(), "uri")

  private val mediaTypeAdapter: JsonAdapter<MediaType> = moshi.adapter(MediaType::class.java,
      emptySet(), "mimeType")

  private val metaDataAdapter: JsonAdapter<GoogleMediaItem.MetaData> =
      moshi.adapter(GoogleMediaItem.MetaData::class.java, emptySet(), "metadata")

  override fun toString(): String = "GeneratedJsonAdapter(GoogleMediaItem)"

  override fun fromJson(reader: JsonReader): GoogleMediaItem {
    var id: String? = null
    var uri: Uri? = null
    var mimeType: MediaType? = null
    var filename: String? = null
    var metadata: GoogleMediaItem.MetaData? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null for any field throws a JsonDataException from unexpectedNull, which
          // names both the property and its JSON key.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          uri = uriAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uri", "baseUrl", reader)
        }
        2 -> {
          mimeType = mediaTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mimeType",
              "mimeType", reader)
        }
        3 -> {
          filename = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("filename",
              "filename", reader)
        }
        4 -> {
          metadata = metaDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("metadata",
              "mediaMetadata", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown names are skipped along with their values, so extra fields in the response
          // don't stop parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each field that is absent from the object throws a missingProperty error that names the
    // property and its JSON key.
    return GoogleMediaItem(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        uri = uri ?: throw Util.missingProperty("uri", "baseUrl", reader),
        mimeType = mimeType ?: throw Util.missingProperty("mimeType", "mimeType", reader),
        filename = filename ?: throw Util.missingProperty("filename", "filename", reader),
        metadata = metadata ?: throw Util.missingProperty("metadata", "mediaMetadata", reader)
    )
  }

  /**
   * Writing a null value throws NullPointerException unless the adapter is wrapped with
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: GoogleMediaItem?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("baseUrl")
    uriAdapter.toJson(writer, value.uri)
    writer.name("mimeType")
    mediaTypeAdapter.toJson(writer, value.mimeType)
    writer.name("filename")
    stringAdapter.toJson(writer, value.filename)
    writer.name("mediaMetadata")
    metaDataAdapter.toJson(writer, value.metadata)
    writer.endObject()
  }
}
