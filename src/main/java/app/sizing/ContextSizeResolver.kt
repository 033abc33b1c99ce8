package app.sizing

import android.content.Context
import coil.size.Dimension
import coil.size.Size
import coil.size.SizeResolver
import kotlin.math.max

/**
 * A [SizeResolver] that resolves to a square of the larger display dimension of its [context].
 */
class ContextSizeResolver(private val context: Context) : SizeResolver {

    override suspend fun size(): Size {
        val metrics = context.resources.displayMetrics
        // Using the larger side keeps the square valid in either orientation, e.g. 1080x2400
        // resolves to 2400x2400.
        val dstSize = max(metrics.widthPixels, metrics.heightPixels)
        return Dimension(dstSize).let { Size(width = it, height = it) }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Resolvers over the same context compare equal.
        return other is ContextSizeResolver && context == other.context
    }

    override fun hashCode() = context.hashCode()
}
