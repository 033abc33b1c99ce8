/*
 * Reads and writes PagedAlbumItemsResult for whatever AlbumItem type T it is built with. The
 * element type arrives at runtime in the types array and is wrapped into List<T> to fetch the list
 * adapter. The album list is required and the page token is optional.
 */
package com.dorvirix.photos.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import model.AlbumItem
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * T is erased at runtime, so the concrete element type has to be passed in types.
 */
class PagedAlbumItemsResultJsonAdapter<T : AlbumItem>(moshi: Moshi, types: Array<Type>) :
    JsonAdapter<PagedAlbumItemsResult<T>>() {
  private val options: JsonReader.Options = JsonReader.Options.of("albums", "nextPageToken")

  private val albumItemsAdapter: JsonAdapter<List<T>>

  private val nextPageTokenAdapter: JsonAdapter<String?>

  init {
    // Exactly one type argument is accepted; for example an empty array fails with "received 0".
    require(types.size == 1) { "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}" }
    // Builds the List<T> type, for example List<GooglePhotosAlbum> when types[0] is
    // GooglePhotosAlbum, so each element is read by that type's adapter.
    val albumItems = Types.newParameterizedType(List::class.java, types[0])
    albumItemsAdapter =
        moshi.adapter(albumItems, emptySet(), "albumItems")
    nextPageTokenAdapter =
        moshi.adapter(String::class.java, emptySet(), "nextPageToken")
  }

  override fun fromJson(reader: JsonReader): PagedAlbumItemsResult<T> {
    var albumItems: List<T>? = null
    var nextPageToken: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for albums is rejected, but an empty array is allowed and gives an empty
        // list.
        0 -> albumItems = albumItemsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("albumItems", "albums",
            reader)
        // A missing or null nextPageToken leaves the token null.
        1 -> nextPageToken = nextPageTokenAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A body without an albums key fails here, after the whole object has been read.
    return PagedAlbumItemsResult(
        albumItems = albumItems ?: throw Util.missingProperty("albumItems", "albums", reader),
        nextPageToken = nextPageToken
    )
  }

  /**
   * The list goes back out under the "albums" key, not under the property name albumItems.
   */
  override fun toJson(writer: JsonWriter, value_: PagedAlbumItemsResult<T>?) {
    requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
    writer.beginObject()
    writer.name("albums")
    albumItemsAdapter.toJson(writer, value_.albumItems)
    writer.name("nextPageToken")
    nextPageTokenAdapter.toJson(writer, value_.nextPageToken)
    writer.endObject()
  }

  /**
   * The capacity of 43 is 21 for the prefix, 21 for "PagedAlbumItemsResult" and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("PagedAlbumItemsResult").append(')') }
}
