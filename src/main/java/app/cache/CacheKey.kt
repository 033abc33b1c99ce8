/*
 * Carries a string key and its string extras across a Parcel. writeToParcel writes the key, the
 * entry count, then each name and value, and createFromParcel reads them back in that same order.
 */
package app.cache

import android.os.Parcel
import android.os.Parcelable

data class CacheKey(
    val key: String,
    val extras: Map<String, String>
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(key)
        writeInt(extras.size)
        for ((name, value) in extras) {
            writeString(name)
            writeString(value)
        }
    }

    override fun toString() = "Key(key=$key, extras=$extras)"

    companion object CREATOR : Parcelable.Creator<CacheKey> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            val key = readString()!!
            val size = readInt()
            // LinkedHashMap keeps the extras in the order they were written.
            val extras = LinkedHashMap<String, String>(size)
            repeat(size) {
                // The name is read before the value to match the write order, and a null string
                // read here throws at the !!.
                extras[readString()!!] = readString()!!
            }
            CacheKey(
                key = key,
                extras = extras
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<CacheKey>(size)
    }
}
