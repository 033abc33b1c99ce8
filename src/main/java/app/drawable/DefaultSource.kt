/*
 * A parcelable singleton empty source whose parcel form is only the int 1; its CREATOR is
 * MultiParcelCreator(11).
 */
package app.drawable

import android.os.Parcel
import android.os.Parcelable
import app.parcel.MultiParcelCreator

object DefaultSource : EmptySourceBase() {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    @JvmField
    val CREATOR: Parcelable.Creator<DefaultSource> = MultiParcelCreator(11)
}
