package app.state

import android.os.Parcel
import android.os.Parcelable

/** The photo screen's drawer: closed, peeking or open; kept in the view model's saved state. */
sealed class PhotoState : Parcelable {

    /** Each state is one object, so its parcel holds only a marker int, read and dropped here. */
    class Creator(private val state: PhotoState) : Parcelable.Creator<PhotoState> {
        override fun createFromParcel(parcel: Parcel): PhotoState = state.also { parcel.readInt() }

        override fun newArray(size: Int): Array<PhotoState?> = arrayOfNulls(size)
    }
}
