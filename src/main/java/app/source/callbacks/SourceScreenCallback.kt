package app.source.callbacks

import androidx.lifecycle.viewModelScope
import app.events.SingleLiveEvent
import app.paging2.CombinedLoadStates
import app.paging.NotLoading
import app.source.jobs.PurchaseJob
import app.util.asMutable
import kotlinx.coroutines.launch

class SourceScreenCallback(val fragment: PhotoListFragment, private val tag: Int) : (Any?) -> Unit {

    override fun invoke(it: Any?) {

        // The tag fixes the argument type: 0 takes a SKU string, 1 takes CombinedLoadStates, and
        // any other tag takes an event.
        when (tag) {
            0 -> {
                val sku = it as String
                val activity = fragment.activity
                // With no attached activity the purchase request is dropped.
                if (activity != null) {
                    val model = fragment.getViewModel()
                    model.viewModelScope.launch(block = PurchaseJob(model, sku, activity, null))
                }
            }
            1 -> {
                val loadStates = it as CombinedLoadStates
                val model = fragment.getViewModel()
                // Without mediator states the list counts as fully loaded.
                model.loadState.value = loadStates.mediator?.append ?: NotLoading(true)
            }
            else -> {
                val event = it as SingleLiveEvent?
                val mainState = fragment.resultLauncher.value
                // A null event throws here; the given event is queued ahead of a PhotoListFragment
                // event.
                mainState.pagerItems.asMutable().j(listOf(event!!, SingleLiveEvent(null, PhotoListFragment::class.java)))
            }
        }
    }
}
