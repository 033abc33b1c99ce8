package app.drawable

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class RemoteDrawable(
    val uri: Uri,
    val placeholder: Int
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // CREATOR must read uri, then placeholder, in this same order.
        parcel.writeParcelable(uri, flags)
        parcel.writeInt(placeholder)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RemoteDrawable> {
            override fun createFromParcel(parcel: Parcel) =
                RemoteDrawable(parcel.readParcelable<Uri>(Uri::class.java.classLoader)!!, parcel.readInt())

            override fun newArray(size: Int) = arrayOfNulls<RemoteDrawable>(size)
        }
    }
}
