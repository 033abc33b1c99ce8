/*
 * A single callback whose tag picks what to do with the value it gets, and the value must be of
 * the type that tag expects or the cast throws. Tag 0 launches a purchase job for a SKU string.
 * Tag 1 turns combined load states into the view model's UI state. Any other tag sets the pager
 * items.
 */
package app.source.callbacks

import androidx.lifecycle.viewModelScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState.NotLoading
import app.source.jobs.PurchaseJob
import kotlinx.coroutines.launch
import pager.PagerItem
import screens.SecondPage

class SourceScreenCallback(val fragment: SecondPage, private val tag: Int) : (Any?) -> Unit {

    override fun invoke(it: Any?) {

        when (tag) {
            0 -> {
                val sku = it as String
                val activity = fragment.activity
                // The purchase is skipped when the fragment has no activity.
                if (activity != null) {
                    val model = fragment.getViewModel()
                    model.viewModelScope.launch(block = PurchaseJob(model, sku, activity))
                }
            }
            1 -> {
                val loadStates = it as CombinedLoadStates
                val model = fragment.getViewModel()
                // Without mediator states the list counts as fully loaded.
                model.uiState.value = loadStates.mediator?.append ?: NotLoading(true)
            }
            else -> {
                val event = it as PagerItem?
                val mainState = fragment.mainViewModel.value
                // A null event throws here; the given event is queued ahead of a SecondPage
                // event.
                mainState.pagerItems.value = listOf(event!!, PagerItem(null, SecondPage::class.java))
            }
        }
    }
}
