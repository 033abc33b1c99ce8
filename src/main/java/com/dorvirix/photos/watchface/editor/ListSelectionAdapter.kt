/*
 * Feeds a title row plus the option list to a RecyclerView using two view types. Position 0 is the
 * title, and positions 1 and up map to items[position - 1]. Both holder types bind a ListItem, so
 * the title is wrapped in a placeholder item with an empty id and no icon. Only option rows get
 * the selection callback.
 */
package com.dorvirix.photos.watchface.editor

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dorvirix.photos.R
import app.databinding.ChipBinding
import app.databinding.TextViewBinding
import java.util.Arrays

class ListSelectionAdapter(
    private val title: CharSequence,
    private val items: List<ListSelectionActivity.ListItem>,
    private val itemSelectedListener: (ListSelectionActivity.ListItem) -> Unit
) : RecyclerView.Adapter<ItemViewHolder>() {
    init {
        setHasStableIds(true)
    }

    // The title occupies position 0, the options follow it
    override fun getItemCount(): Int = items.size + 1

    /**
     * Stable ids come from the title's hash and from the content hash of each option's id bytes.
     * Two options with equal id bytes therefore share an id. Example: position 3 uses the id hash
     * of items[2].
     */
    override fun getItemId(position: Int): Long {
        return if (position == 0)
            title.hashCode().toLong()
        else
            Arrays.hashCode(items[position - 1].id).toLong()
    }

    /**
     * Type 0 makes onCreateViewHolder build a TitleViewHolder and type 1 an OptionViewHolder. Any
     * other type throws there.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            0
        } else {
            1
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(
            if (position == 0) {
                ListSelectionActivity.ListItem(name = title, id = ByteArray(0), icon = null)
            } else {
                items[position - 1]
            }
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return when (viewType) {
            0 -> TitleViewHolder(
                DataBindingUtil.inflate<TextViewBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.layout_item_title,
                    parent,
                    false
                )
            )
            1 -> OptionViewHolder(
                DataBindingUtil.inflate<ChipBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.layout_item_option,
                    parent,
                    false
                ),
                itemSelectedListener
            )
            else -> {
                throw IllegalStateException("viewType $viewType is not supported")
            }
        }
    }
}
