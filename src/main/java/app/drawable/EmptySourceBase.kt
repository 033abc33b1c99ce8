package app.drawable

import android.os.Parcel
import android.os.Parcelable

/** A row with no state of its own (loading or error); one object per kind. */
abstract class EmptySourceBase : Source() {
    override val id: String? get() = null

    override val type: Int get() = 0

    /** The parcel holds only a marker int, read and dropped here. */
    class Creator<T : EmptySourceBase>(private val source: T) : Parcelable.Creator<T> {
        override fun createFromParcel(parcel: Parcel): T = source.also { parcel.readInt() }

        @Suppress("UNCHECKED_CAST")
        override fun newArray(size: Int) = java.lang.reflect.Array.newInstance(source.javaClass, size) as Array<T?>
    }
}

typealias PlainSource = EmptySourceBase
