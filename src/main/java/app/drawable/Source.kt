package app.drawable

import android.os.Parcelable

/**
 * The base type for parcelable list sources. productSku is null unless overridden, and content
 * comparison defaults to equals.
 */
abstract class Source : Parcelable {
    abstract val id: String?

    abstract val type: Int

    open val productSku: String?
        get() = null

    open fun isSameContent(other: Source): Boolean {
        return this == other
    }
}
