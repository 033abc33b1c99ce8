/*
 * Shows one option as a chip and reports taps. bind stores the item in the chip's tag, and the
 * click listener set once at creation reads it back, so a recycled row reports its current item.
 */
package com.dorvirix.photos.watchface.editor

import app.databinding.ChipBinding

class OptionViewHolder(private val binding: ChipBinding, itemSelectedListener: (ListSelectionActivity.ListItem) -> Unit) : ItemViewHolder(binding) {

    init {
        binding.chip.setOnClickListener { view ->
            itemSelectedListener(view.tag as ListSelectionActivity.ListItem)
        }
    }

    override fun bind(item: ListSelectionActivity.ListItem) {
        binding.chip.tag = item
        binding.chip.text = item.name
        binding.chip.chipIcon = item.icon?.loadDrawable(itemView.context)
    }
}
