/*
 * Singleton photo state for peeking that holds no data; its parcel form is one int, and its
 * CREATOR is built with the argument 16.
 */
package app.state

import android.os.Parcel
import android.os.Parcelable
import app.parcel.MultiParcelCreator

object PeekingState : PhotoState() {

    override fun equals(other: Any?): Boolean {

        return this === other || other is PeekingState
    }

    override fun hashCode(): Int {

        // A fixed value stays consistent with the type-based equals.
        return 2127277276
    }

    override fun toString(): String {

        return "Peeking"
    }

    override fun describeContents(): Int {

        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {

        out.writeInt(1)
    }

    @JvmField
    val CREATOR: Parcelable.Creator<*> = MultiParcelCreator<PeekingState>(16)
}
