/*
 * A row holding a text view; a tap anywhere on the row's view calls onClick.
 */
package app.ui

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.TextViewBindingBase

internal class PurchaseViewHolder(
    binding: TextViewBindingBase,
    private val onClick: () -> Unit) : RecyclerView.ViewHolder(binding.root)
{
    init {
        itemView.setOnClickListener { onClick() }
    }

    /**
     * Exposed so the adapter can set the row's text at bind time.
     */
    val summary: TextView = binding.textView

    companion object {
        const val VIEW_TYPE = 0
    }
}
