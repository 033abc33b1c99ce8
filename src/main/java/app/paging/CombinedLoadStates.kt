/*
 * Groups the overall refresh, prepend and append load states with the per-source and optional
 * mediator states, and gives them value equality over all five fields.
 */
package app.paging

import androidx.paging.LoadState
import androidx.paging.LoadStates

internal class CombinedLoadStates(
    val refresh: LoadState,
    val prepend: LoadState,
    val append: LoadState,
    val source: LoadStates,
    val mediator: LoadStates?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing exact classes means an instance of a subclass never equals this one.
        if (javaClass != other?.javaClass) return false

        other as CombinedLoadStates

        if (refresh != other.refresh) return false
        if (prepend != other.prepend) return false
        if (append != other.append) return false
        if (source != other.source) return false
        // A null mediator equals only another null mediator.
        if (mediator != other.mediator) return false

        return true
    }

    /**
     * Uses the same five fields as equals, combined with multiplier 31, so equal instances hash
     * alike; a null mediator adds 0.
     */
    override fun hashCode(): Int {
        var result = refresh.hashCode()
        result = 31 * result + prepend.hashCode()
        result = 31 * result + append.hashCode()
        result = 31 * result + source.hashCode()
        result = 31 * result + (mediator?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "CombinedLoadStates(refresh=$refresh, prepend=$prepend, append=$append, source=$source, mediator=$mediator)"
}
