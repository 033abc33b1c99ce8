/*
 * Reads and writes PagedGoogleMediaItemResult. The mediaItems array is required, and each element
 * is decoded by the adapter Moshi supplies for GoogleMediaItem. The nextPageToken key is optional.
 */
package com.dorvirix.photos.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.Types

class PagedGoogleMediaItemResultJsonAdapter(moshi: Moshi) :
    JsonAdapter<PagedGoogleMediaItemResult>() {
  private val options: JsonReader.Options = JsonReader.Options.of("mediaItems", "nextPageToken")

  /**
   * The type is built as List<GoogleMediaItem> so that Moshi returns a list adapter that decodes
   * every element.
   */
  private val mediaItemsAdapter: JsonAdapter<List<GoogleMediaItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GoogleMediaItem::class.java), emptySet(), "mediaItems")

  private val nextPageTokenAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "nextPageToken")

  override fun fromJson(reader: JsonReader): PagedGoogleMediaItemResult {
    var mediaItems: List<GoogleMediaItem>? = null
    var nextPageToken: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for mediaItems throws at once, while an empty array gives an empty list.
        0 -> mediaItems = mediaItemsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mediaItems", "mediaItems",
            reader)
        // A null or absent token leaves nextPageToken null.
        1 -> nextPageToken = nextPageTokenAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the mediaItems key never appeared, missingProperty is thrown here once the object has
    // been consumed.
    return PagedGoogleMediaItemResult(
        mediaItems = mediaItems ?: throw Util.missingProperty("mediaItems", "mediaItems", reader),
        nextPageToken = nextPageToken
    )
  }

  /**
   * Both keys are always named; a null token is handed to the string adapter.
   */
  override fun toJson(writer: JsonWriter, value_: PagedGoogleMediaItemResult?) {
    requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
    writer.beginObject()
    writer.name("mediaItems")
    mediaItemsAdapter.toJson(writer, value_.mediaItems)
    writer.name("nextPageToken")
    nextPageTokenAdapter.toJson(writer, value_.nextPageToken)
    writer.endObject()
  }

  /**
   * The capacity of 48 is 21 for the prefix, 26 for "PagedGoogleMediaItemResult" and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("PagedGoogleMediaItemResult").append(')') }
}
