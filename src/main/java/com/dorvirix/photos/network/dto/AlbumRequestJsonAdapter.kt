/*
 * Moshi JSON adapter for AlbumRequest. It matches field names through a prebuilt Options table and
 * hands each value to a type adapter taken from the Moshi instance. fromJson records in a bitmask
 * whether the defaulted pageSize field appeared, so a missing pageSize still gets its Kotlin
 * default. toJson always writes all three fields in a fixed order.
 */
package com.dorvirix.photos.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

import java.lang.reflect.Constructor

class AlbumRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AlbumRequest>() {
  /**
   * selectName returns an index into this list, from 0 for albumId to 2 for pageSize, or -1 for
   * any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("albumId", "pageToken", "pageSize")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "albumId")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "pageToken")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "pageSize")

  /**
   * The reflective default-argument constructor is looked up once and then cached; Volatile makes
   * the cached reference visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<AlbumRequest>? = null

  override fun toString(): String = "GeneratedJsonAdapter(AlbumRequest)"

  override fun fromJson(reader: JsonReader): AlbumRequest {
    var albumId: String? = null
    var pageToken: String? = null
    var pageSize: Int? = 0
    // mask0 starts with every bit set, and reading pageSize clears bit 2, so a value of 0xfffffffb
    // means every defaulted parameter was supplied.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          albumId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("albumId", "albumId",
              reader)
        }
        1 -> {
          // An explicit JSON null or a missing key both leave pageToken null.
          pageToken = nullableStringAdapter.fromJson(reader)
        }
        2 -> {
          pageSize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pageSize", "pageSize",
              reader)
          // $mask = $mask and (1 shl 2).inv()
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, JSON with pageSize 10 clears bit 2, so the primary constructor is called with
    // 10; without pageSize, bit 2 stays set and the other branch runs.
    return if (mask0 == 0xfffffffb.toInt()) {
      AlbumRequest(
          albumId = albumId ?: throw Util.missingProperty("albumId", "albumId", reader),
          pageToken = pageToken,
          pageSize = pageSize!!
      )
    } else {
      // The synthetic constructor takes the three fields, the mask and a marker. Each set bit in
      // the mask tells it to replace that parameter with its default, so a missing pageSize
      // becomes 24.
      val localConstructor = this.constructorRef ?: AlbumRequest::class.java.getDeclaredConstructor(
          String::class.java,
          String::class.java,
          Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER,
      ).also { this.constructorRef = it }
      localConstructor.newInstance(
          albumId ?: throw Util.missingProperty("albumId", "albumId", reader),
          pageToken,
          pageSize,
          mask0,
          /* DefaultConstructorMarker */ null)
    }
  }

  /**
   * A null value is rejected; the adapter must be wrapped with nullSafe() to write a null
   * AlbumRequest.
   */
  override fun toJson(writer: JsonWriter, value: AlbumRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("albumId")
    stringAdapter.toJson(writer, value.albumId)
    writer.name("pageToken")
    nullableStringAdapter.toJson(writer, value.pageToken)
    writer.name("pageSize")
    intAdapter.toJson(writer, value.pageSize)
    writer.endObject()
  }
}
