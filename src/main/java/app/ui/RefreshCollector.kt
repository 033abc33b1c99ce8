/*
 * Stores a new source set on the owner, then redraws every row of the adapter on the owner's
 * dispatcher.
 */
package app.ui

import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.withContext

internal suspend fun SourceOwner.refreshCollector(
    adapter: RecyclerView.Adapter<*>, sources: Set<Any>)
{
    // Assigned on the caller's context, before the switch, so rows rebound afterwards see the new
    // set.
    this.sources = sources

    withContext(dispatcher) { adapter.notifyDataSetChanged() }
}
