/*
 * A Coil size resolver that returns one fixed size. Equality and hash follow that size, so
 * resolvers with equal sizes compare equal.
 */
package app.sizing

import coil.size.Size
import coil.size.SizeResolver

/** A [SizeResolver] that always returns the given [size]. */
class StaticSizeResolver(private val size: Size) : SizeResolver {

    override suspend fun size() = size

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is StaticSizeResolver && size == other.size
    }

    override fun hashCode() = size.hashCode()
}
