/*
 * Expanding or collapsing a source sets its expand state and adds it to, or removes it from, the
 * albums repository's selected sources, which decide whose albums are listed.
 */
package app.source.jobs

import app.drawable.DrawableSource
import app.drawable.ItemState
import com.dorvirix.photos.source.viewmodel.SourceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/** Expands [source] (its albums are listed) or collapses it. */
class SourceExpansionJob(private val expand: Boolean, private val model: SourceViewModel, private val source: DrawableSource) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        source.expandState = if (expand) ItemState.EXPANDED else ItemState.COLLAPSED
        // Adding a source already selected, or removing one that isn't, leaves the set unchanged.
        model.albumsRepository.selectedSources.update { if (expand) it + source else it - source }
    }
}
