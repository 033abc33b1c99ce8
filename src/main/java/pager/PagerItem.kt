package pager

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment

/** A page of the main pager: the [fragment] class (by name) and the [args] it is made with. */
class PagerItem(val args: Bundle?, val fragment: String) : Parcelable {
    constructor(args: Bundle?, fragment: Class<out Fragment>) : this(args, fragment.name)

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeBundle(args)
        parcel.writeString(fragment)
    }

    companion object CREATOR : Parcelable.Creator<PagerItem> {
        override fun createFromParcel(parcel: Parcel) =
            PagerItem(parcel.readBundle(PagerItem::class.java.classLoader), parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<PagerItem>(size)
    }
}
