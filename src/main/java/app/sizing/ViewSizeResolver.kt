package app.sizing

import android.view.View
import app.ui.AppUtils
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * An [AppComponent] that computes the size of the requested image using its [view].
 */
class ViewSizeResolver(
    val view: View,
    val subtractPadding: Boolean
) : AppComponent {

    override suspend fun resolve(): Size {
        // Fast path: use the size if it is already known.
        AppUtils.getSize(this)?.let { return it }

        // Slow path: wait for the view to be laid out.

        return suspendCancellableCoroutine { continuation ->
            val viewTreeObserver = view.viewTreeObserver
            // The listener holds the continuation and resumes it once the view reports a size.
            val preDrawListener = PreDrawListener(this, viewTreeObserver, continuation)
            viewTreeObserver.addOnPreDrawListener(preDrawListener)

            // Removing the listener on cancellation stops the observer holding a continuation
            // nobody is waiting on.
            continuation.invokeOnCancellation {
                view.removeOnPreDrawListenerSafe(viewTreeObserver, preDrawListener)
            }
        }
    }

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
