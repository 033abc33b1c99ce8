/*
 * A parcelable list source that shows a drawable resource with a title and an expand state.
 * Equality and hashCode use id, title, type and drawable, while isSameContent also compares
 * expandState. All six fields are written in a fixed order, and the reader behind
 * MultiParcelCreator(10) must match that order.
 */
package app.drawable

import android.os.Parcel
import android.os.Parcelable
import app.parcel.MultiParcelCreator
import ui.text.DynamicText

data class DrawableSource(
    override val id: String? = null,
    override val title: DynamicText,
    override val type: Int,
    override val productSku: String? = null,
    val drawable: Int,
    var expandState: ItemState = ItemState.NOT_EXPANDABLE
) : SourceBase() {

    /**
     * The cast is reached only when the base check passes, so a changed expandState marks equal
     * items as changed content.
     */
    override fun isSameContent(other: Source): Boolean {
        return super.isSameContent(other) && expandState == (other as DrawableSource).expandState
    }

    // productSku and expandState take no part in equality.
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is DrawableSource) {
            return false
        }
        if (id != other.id) {
            return false
        }
        if (title != other.title) {
            return false
        }
        if (type != other.type) {
            return false
        }
        return drawable == other.drawable
    }

    /**
     * Hashes the same four fields as equals, so toggling expandState never moves an item inside a
     * hash set.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = result * 31 + title.hashCode()
        result = result * 31 + type
        return result * 31 + drawable
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here is the parcel format; expandState is stored by its enum name, so
     * renaming a constant breaks restoring older parcels.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeParcelable(title, flags)
        dest.writeInt(type)
        dest.writeString(productSku)
        dest.writeInt(drawable)
        dest.writeString(expandState.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DrawableSource> = MultiParcelCreator(10)
    }
}
