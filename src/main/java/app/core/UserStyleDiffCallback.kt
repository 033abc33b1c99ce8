/*
 * Tells DiffUtil that two rows are the same item when their setting keys are equal, and that their
 * contents match when the chosen options have the same id.
 */
package app.core

import androidx.recyclerview.widget.DiffUtil
import androidx.wear.watchface.style.UserStyleSetting.Option
import kotlin.collections.Map.Entry

internal class UserStyleDiffCallback : DiffUtil.ItemCallback<Entry<*, *>>() {

    override fun areItemsTheSame(
        oldItem: Entry<*, *>,
        newItem: Entry<*, *>
    ): Boolean {
        return oldItem.key == newItem.key
    }

    override fun areContentsTheSame(
        oldItem: Entry<*, *>,
        newItem: Entry<*, *>
    ): Boolean {
        return (oldItem.value as Option).id == (newItem.value as Option).id
    }
}
