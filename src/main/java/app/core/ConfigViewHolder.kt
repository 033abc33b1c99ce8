/*
 * Base row holder that keeps the binding and context; subclasses fill the row from one
 * setting-option entry.
 */
package app.core

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import kotlin.collections.Map.Entry

abstract class ConfigViewHolder(
    val binding: ViewBinding
) : RecyclerView.ViewHolder(binding.root) {
    val context: Context = itemView.context

    abstract fun bind(entry: Entry<*, *>)
}
