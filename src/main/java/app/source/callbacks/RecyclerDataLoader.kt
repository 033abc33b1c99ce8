package app.source.callbacks

import androidx.wear.widget.WearableRecyclerView
import album.ui.SetupRecyclerCoroutine
import app.source.viewmodel.SourceHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onEach

class RecyclerDataLoader(
        private val fragment: PhotoListFragment,
        private val model: SourceHolder,
        private val view: WearableRecyclerView)
    : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(it: CoroutineScope) {
        // onEach runs the recycler setup for every emission, and collectLatest cancels an
        // unfinished submission when newer data arrives.
        fragment.getViewModel().albumsRepository
                .onEach(SetupRecyclerCoroutine(1, model, view, null))
                .collectLatest(SourceCollector(model))
    }
}
