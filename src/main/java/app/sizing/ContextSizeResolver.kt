package app.sizing

import android.content.Context
import kotlin.math.max

/**
 * An [AppComponent] that resolves to a square of the larger display dimension of its [context].
 */
class ContextSizeResolver(private val context: Context) : AppComponent {

    override suspend fun resolve(): Size {
        val metrics = context.resources.displayMetrics
        // Using the larger side keeps the square valid in either orientation, e.g. 1080x2400
        // resolves to 2400x2400.
        val dstSize = max(metrics.widthPixels, metrics.heightPixels)
        return SizeResizer(dstSize).let { Size(width = it, height = it) }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Resolvers over the same context compare equal.
        return other is ContextSizeResolver && context == other.context
    }

    override fun hashCode() = context.hashCode()
}
