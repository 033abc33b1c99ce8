/*
 * Feeds paging data into the source adapter. When invoked with a scope, it collects the fragment
 * view model's pagingData with a SourceCollector, which submits each emission to the adapter.
 */
package app.source.callbacks

import androidx.wear.widget.WearableRecyclerView
import app.gallery.SourceAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import screens.SecondPage

class RecyclerDataLoader(
        private val fragment: SecondPage,
        private val adapter: SourceAdapter,
        private val view: WearableRecyclerView)
    : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(it: CoroutineScope) {
        // collectLatest cancels an unfinished submission when newer data arrives.
        fragment.getViewModel().pagingData
                .collectLatest(SourceCollector(adapter))
    }
}
