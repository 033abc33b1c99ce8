/*
 * Shows the title row by putting the bound item's name into the title text view.
 */
package com.dorvirix.photos.watchface.editor

import app.databinding.TextViewBinding

class TitleViewHolder(private val binding: TextViewBinding) : ItemViewHolder(binding) {
    override fun bind(item: ListSelectionActivity.ListItem) {
        binding.title.text = item.name
    }
}
