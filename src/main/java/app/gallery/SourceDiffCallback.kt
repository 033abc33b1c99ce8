/*
 * DiffUtil rules for source rows: identity by id plus type, contents by the new item's
 * isSameContent, and a payload only for a DrawableSource's expand state.
 */
package app.gallery

import androidx.recyclerview.widget.DiffUtil
import app.drawable.DrawableSource
import app.drawable.Source

class SourceDiffCallback : DiffUtil.ItemCallback<Source>() {
    /**
     * Rows with a null id and type 0, such as EmptySourceBase rows, all match one another.
     */
    override fun areItemsTheSame(oldItem: Source, newItem: Source) =
        oldItem.id == newItem.id && oldItem.type == newItem.type

    override fun areContentsTheSame(oldItem: Source, newItem: Source) =
        newItem.isSameContent(oldItem)

    // a changed state is handed to the partial bind as its payload
    override fun getChangePayload(oldItem: Source, newItem: Source): Any? {
        if (oldItem is DrawableSource && newItem is DrawableSource) {
            val newState = newItem.expandState
            // Identity works because enum constants are singletons; a null result leads to a full
            // rebind.
            if (oldItem.expandState !== newState) {
                return newState
            }
        }
        return null
    }
}
