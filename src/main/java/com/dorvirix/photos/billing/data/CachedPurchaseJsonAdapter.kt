/*
 * Converts CachedPurchase to and from a JSON object with the keys sku, token, signature and data,
 * using one String adapter for all four. fromJson matches each key against the options table by
 * index and skips unknown keys. It throws a JsonDataException for an explicit null or for a key
 * still missing at the end. toJson always writes the four keys in that order and throws on a null
 * value.
 */
package com.dorvirix.photos.billing.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class CachedPurchaseJsonAdapter(moshi: Moshi) : JsonAdapter<CachedPurchase>() {
    /**
     * The when branches in fromJson use these positions, 0 for sku through 3 for data, so the
     * table and the branches must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sku", "token", "signature", "data")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "sku")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): CachedPurchase {
        // Locals start null so that absent keys show up after the loop. A repeated key overwrites
        // the earlier value, so its last value wins.
        var sku: String? = null
        var token: String? = null
        var signature: String? = null
        var data_: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    sku = stringAdapter.fromJson(reader)
                    // An explicit JSON null fails at once with its path, rather than counting as
                    // missing.
                    if (sku == null) {
                        throw Util.unexpectedNull("sku", "sku", reader)
                    }
                }
                1 -> {
                    token = stringAdapter.fromJson(reader)
                    if (token == null) {
                        throw Util.unexpectedNull("token", "token", reader)
                    }
                }
                2 -> {
                    signature = stringAdapter.fromJson(reader)
                    if (signature == null) {
                        throw Util.unexpectedNull("signature", "signature", reader)
                    }
                }
                3 -> {
                    data_ = stringAdapter.fromJson(reader)
                    if (data_ == null) {
                        throw Util.unexpectedNull("data_", "data", reader)
                    }
                }
                -1 -> {
                    // selectName returned -1 for a key outside the table. A key such as "extra" is
                    // skipped together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // These checks run only after endObject, once every key has been read. The first absent
        // key in this order is the one reported.
        if (sku == null) {
            throw Util.missingProperty("sku", "sku", reader)
        }
        if (token == null) {
            throw Util.missingProperty("token", "token", reader)
        }
        if (signature == null) {
            throw Util.missingProperty("signature", "signature", reader)
        }
        return if (data_ == null) {
            throw Util.missingProperty("data_", "data", reader)
        } else CachedPurchase(sku, token, signature, data_)
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: CachedPurchase?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sku")
        stringAdapter.toJson(writer, value_.sku)
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.name("signature")
        stringAdapter.toJson(writer, value_.signature)
        writer.name("data")
        stringAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    override fun toString(): String {
        // 36 is the length of the appended text, so the builder never grows.
        val stringBuilder = StringBuilder(36)
        stringBuilder.append("GeneratedJsonAdapter(CachedPurchase)")
        return stringBuilder.toString()
    }
}
