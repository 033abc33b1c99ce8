/*
 * Binds items for two layouts, and the constructor used decides which one. EmptyBindingBase sets
 * what to 0 and PlainFrameBindingBase sets it to 1. bind and bindPayload switch on that value.
 */
package app.gallery

import app.databinding.EmptyBindingBase
import app.databinding.PlainFrameBindingBase
import app.drawable.EmptySourceBase
import app.drawable.Source

class SourceDelegate : SourceBinder {
    /**
     * Set exactly once, by whichever constructor runs.
     */
    val what: Int

    constructor(binding: EmptyBindingBase) : super(binding) {
        what = 0
    }

    constructor(binding: PlainFrameBindingBase) : super(binding) {
        what = 1
    }

    override fun bind(item: Source?, hasDrawableStatus: Boolean) = when (what) {
        0 -> run {
            // A non-null item that is not an EmptySourceBase throws ClassCastException.
            val plainSource = item as EmptySourceBase?
        }
        else -> run {
            // A null item passes this cast, while any other Source type throws here as well.
            val plainSource = item as EmptySourceBase?
        }
    }

    /**
     * The payload is ignored in both cases.
     */
    override fun bindPayload(payload: Any, hasDrawableStatus: Boolean) = when (what) {
        0 -> run {
        }
        else -> run {
        }
    }
}
