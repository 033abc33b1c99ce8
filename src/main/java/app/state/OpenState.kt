/*
 * Stateless singleton photo state for the open case; it carries no data, so parceling writes just
 * one int.
 */
package app.state

import android.os.Parcel
import android.os.Parcelable
import app.parcel.MultiParcelCreator

object OpenState : PhotoState() {

    override fun equals(other: Any?): Boolean {

        // The type check lets any OpenState instance compare equal, not only this one.
        return this === other || other is OpenState
    }

    override fun hashCode(): Int {

        return -332115403
    }

    override fun toString(): String {

        return "Open"
    }

    override fun describeContents(): Int {

        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {

        out.writeInt(1)
    }

    @JvmField
    val CREATOR: Parcelable.Creator<*> = MultiParcelCreator<OpenState>(15)
}
