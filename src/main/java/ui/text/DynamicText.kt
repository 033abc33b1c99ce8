/*
 * Holds a string resource id (0 meaning none) plus arguments, and turns them into text once a
 * Context is given. Equality, hashing and parceling all cover both the id and the content of the
 * arguments.
 */
package ui.text

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import app.parcel.MultiParcelCreator

class DynamicText(
    @StringRes
    val textResource: Int = 0,
    vararg val args: Any
) : Parcelable {

    /**
     * Resolves in one of three ways: a formatted resource string, the raw resource text, or the
     * arguments joined by spaces. For example, id 0 with args "a" and 1 gives "a 1", and EMPTY
     * gives "".
     */
    fun resolve(context: Context): CharSequence {
        if (textResource != 0 && args.isNotEmpty()) {
            @Suppress("SpreadOperator")
            return context.getString(textResource, *args)
        } else if (textResource != 0) {
            return context.getText(textResource)
        } else {
            // Without a resource, the arguments are joined with spaces
            val formattedText = StringBuilder("")
            for ((i, arg) in args.withIndex()) {
                if (i > 0) {
                    formattedText.append(" ")
                }

                formattedText.append(arg)
            }

            return formattedText.append("").toString()
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (javaClass != other?.javaClass) return false

        other as DynamicText

        if (textResource != other.textResource) return false
        // contentEquals compares the arguments element by element, but does not descend into
        // nested arrays.
        if (!args.contentEquals(other.args)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = textResource
        // Built from the same two parts as equals, so equal instances hash alike.
        result = 31 * result + args.contentHashCode()
        return result
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(textResource)
        // writeArray writes each argument as a Parcel value, so every argument must be a type
        // Parcel can write or this throws at runtime.
        dest.writeArray(args)
    }

    companion object {

        @JvmField
        val EMPTY = DynamicText()

        @JvmField
        val CREATOR = MultiParcelCreator<DynamicText>(17)
    }
}
