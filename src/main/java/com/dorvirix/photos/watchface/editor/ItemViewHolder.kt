package com.dorvirix.photos.watchface.editor

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/** A row of the option list: the title or one option. */
abstract class ItemViewHolder(binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {
    abstract fun bind(item: ListSelectionActivity.ListItem)
}
