package app.sizing

import android.view.View
import coil.size.Size
import coil.size.SizeResolver

/**
 * A [SizeResolver] that computes the size of the requested image using its [view].
 */
class ViewSizeResolver(
    val view: View,
    val subtractPadding: Boolean
) : SizeResolver {

    // Coil's view resolver does the measuring, the same way:
    // Fast path: use the size if it is already known.
    // Slow path: wait for the view to be laid out.
    // The listener holds the continuation and resumes it once the view reports a size.
    // Removing the listener on cancellation stops the observer holding a continuation
    // nobody is waiting on.
    override suspend fun size(): Size = coil.size.ViewSizeResolver(view, subtractPadding).size()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Both fields take part in equals and hashCode, keeping the two consistent.
        return other is ViewSizeResolver && view == other.view && subtractPadding == other.subtractPadding
    }

    override fun hashCode(): Int {
        var result = view.hashCode()
        result = 31 * result + subtractPadding.hashCode()
        return result
    }
}
