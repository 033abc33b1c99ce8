package app.drawable

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.parcel.MultiParcelCreator

/**
 * Pairs an image Uri with a placeholder int and writes them in that order. UriSource writes it
 * inline through writeToParcel, so no class header precedes these fields.
 */
data class RemoteDrawable(
    val uri: Uri,
    val placeholder: Int
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(uri, flags)
        parcel.writeInt(placeholder)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RemoteDrawable> = MultiParcelCreator(9)
    }
}
