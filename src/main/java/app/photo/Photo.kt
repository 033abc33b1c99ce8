/*
 * Holds one photo's metadata and flattens it into a Parcel in a fixed order, which PhotoCreator
 * reads back value by value. The date-time goes through Java serialization, the media type travels
 * as text and the remote flag as a byte.
 */
package app.photo

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import okhttp3.MediaType
import com.dorvirix.photos.R
import java.time.ZonedDateTime

data class Photo(
    val sourceDrawable: Int = R.mipmap.ic_launcher_round,
    val uri: Uri,
    val previewUri: Uri = uri,
    val width: Int,
    val height: Int,
    val time: ZonedDateTime,
    val filename: String,
    val mediaType: MediaType,
    val cameraMaker: String? = null,
    val cameraModel: String? = null,
    val isRemote: Boolean = false
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The write order is the wire format. PhotoCreator reads the same eleven values in this order,
     * so adding or moving a field needs the matching change there.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(sourceDrawable)
        parcel.writeParcelable(uri, flags)
        parcel.writeParcelable(previewUri, flags)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeSerializable(time)
        parcel.writeString(filename)
        // The media type travels as its string form and is parsed back by the creator
        parcel.writeString(mediaType.toString())
        parcel.writeString(cameraMaker)
        parcel.writeString(cameraModel)
        // The flag is stored as 1 for true and 0 for false.
        parcel.writeByte((if (isRemote) 1 else 0).toByte())
    }

    companion object {
        @JvmField
        val CREATOR = PhotoCreator()
    }
}
