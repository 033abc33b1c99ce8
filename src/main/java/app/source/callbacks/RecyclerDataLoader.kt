package app.source.callbacks

import androidx.wear.widget.WearableRecyclerView
import app.source.viewmodel.SourceHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import screens.SecondPage as PhotoListFragment

class RecyclerDataLoader(
        private val fragment: PhotoListFragment,
        private val model: SourceHolder,
        private val view: WearableRecyclerView)
    : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(it: CoroutineScope) {
        // collectLatest cancels an unfinished submission when newer data arrives.
        fragment.getViewModel().pagingData
                .collectLatest(SourceCollector(model))
    }
}
