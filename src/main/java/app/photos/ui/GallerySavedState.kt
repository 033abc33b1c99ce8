/*
 * Carries one boolean through view state saving. The flag is written to the parcel as an int after
 * the superclass state, and read back in that same order.
 */
package app.photos.ui

import android.os.Parcel
import android.os.Parcelable
import android.view.View

/**
 * Saved view state holding a single boolean flag.
 */
class GallerySavedState : View.BaseSavedState {

    val savedFlag: Boolean

    constructor(parcel: Parcel) : super(parcel) {
        // Any nonzero int reads as true, though writeToParcel only ever writes 1 or 0.
        savedFlag = parcel.readInt() != 0
    }

    constructor(parcelable: Parcelable?, checked: Boolean) : super(parcelable) {
        savedFlag = checked
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeInt((if (savedFlag) 1 else 0))
    }

    companion object {
        @JvmField
        val CREATOR = SavedStateCreator()
    }
}
