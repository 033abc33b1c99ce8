/*
 * Singleton photo state with no fields of its own: equality, hashing and text are fixed, and
 * parceling writes only one int.
 */
package app.state

import android.os.Parcel
import android.os.Parcelable
import app.parcel.MultiParcelCreator

object ClosedState : PhotoState() {

    override fun equals(other: Any?): Boolean {

        return this === other || other is ClosedState
    }

    override fun hashCode(): Int {

        // A constant hash keeps every equal ClosedState on the same value.
        return -1682260329
    }

    override fun toString(): String {

        return "Closed"
    }

    override fun describeContents(): Int {

        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {

        out.writeInt(1)
    }

    @JvmField
    val CREATOR: Parcelable.Creator<*> = MultiParcelCreator<ClosedState>(14)
}
