/*
 * Rebuilds a Photo by reading the values that Photo.writeToParcel wrote, in the same order, then
 * parses the media type text back with okhttp's toMediaType.
 */
package app.photo

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import java.time.ZonedDateTime
import okhttp3.MediaType.Companion.toMediaType

class PhotoCreator : Parcelable.Creator<Photo> {
    override fun createFromParcel(parcel: Parcel): Photo {
        val sourceDrawable = parcel.readInt()
        // The as Uri casts throw if a null was read, so both uri and previewUri must be present.
        val uri = parcel.readParcelable<Uri>(Uri::class.java.classLoader) as Uri
        val previewUri = parcel.readParcelable<Uri>(Uri::class.java.classLoader) as Uri
        val width = parcel.readInt()
        val height = parcel.readInt()
        val time = parcel.readSerializable() as ZonedDateTime
        val filename = parcel.readString() as String
        // toMediaType, called further down, throws IllegalArgumentException if this string is not
        // a valid media type.
        val mediaType = parcel.readString() as String
        val cameraMaker = parcel.readString()
        val cameraModel = parcel.readString()
        // Any nonzero byte counts as true, which matches the 1 or 0 that writeToParcel stores.
        val isRemote = parcel.readByte() != 0.toByte()


        return Photo(
            sourceDrawable,
            uri,
            previewUri,
            width,
            height,
            time,
            filename,
            mediaType.toMediaType(),
            cameraMaker,
            cameraModel,
            isRemote
        )
    }

    override fun newArray(size: Int): Array<Photo?> {
        return arrayOfNulls<Photo?>(size)
    }
}
