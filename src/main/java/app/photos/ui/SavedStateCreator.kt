/*
 * Parcelable creator exposed as GallerySavedState.CREATOR. It rebuilds the saved state from a
 * parcel and allocates empty arrays of it.
 */
package app.photos.ui

import android.os.Parcel
import android.os.Parcelable

class SavedStateCreator : Parcelable.Creator<GallerySavedState> {

    override fun createFromParcel(parcel: Parcel): GallerySavedState {
        return GallerySavedState(parcel)
    }

    override fun newArray(size: Int): Array<GallerySavedState?> {
        return arrayOfNulls(size)
    }
}
