package app.drawable

import android.os.Parcel
import android.os.Parcelable
import app.parcel.MultiParcelCreator
import ui.text.DynamicText

/**
 * A list source whose image is a RemoteDrawable. It writes id, title, type and then the drawable's
 * fields, and MultiParcelCreator(13) reads them back.
 */
data class UriSource(
    override val id: String?,
    override val title: DynamicText,
    override val type: Int,
    val drawable: RemoteDrawable
) : SourceBase() {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeParcelable(title, flags)
        dest.writeInt(type)
        // The drawable is written inline, not through writeParcelable, so the reader must rebuild
        // it by reading the uri and then the placeholder directly.
        drawable.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UriSource> = MultiParcelCreator(13)
    }
}
