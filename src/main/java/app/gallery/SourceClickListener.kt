/*
 * Handles a click using the Source stored in the clicked view's tag: with what 0 the Source goes
 * to holder.clickListener, and with any other value its productSku goes to
 * holder.purchaseListener.
 */
package app.gallery

import android.view.View
import app.drawable.Source

/**
 * Binding item click handler to [SourceViewHolder].
 */
class SourceClickListener(
    val holder: SourceViewHolder,
    val what: Int,
) : View.OnClickListener {
    override fun onClick(v: View) { when (what) {
        0 -> {
            // A null tag or a tag that is not a Source makes the click do nothing; a null
            // productSku does the same.
            val source = v.tag as? Source
            if (source != null) {
                holder.clickListener(source)
            }
        }
        else -> {
            val source = v.tag as? Source
            val productSku = source?.productSku
            if (productSku != null) {
                holder.purchaseListener(productSku)
            }
        }
    } }
}
