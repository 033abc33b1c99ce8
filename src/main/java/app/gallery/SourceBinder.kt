package app.gallery

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.drawable.Source

/** A row of the source list; [hasDrawableStatus] tells that its source is locked (product not owned). */
abstract class SourceBinder(binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {
    abstract fun bind(item: Source?, hasDrawableStatus: Boolean)

    /** Rebinds only what [payload] changed. */
    abstract fun bindPayload(payload: Any, hasDrawableStatus: Boolean)
}
