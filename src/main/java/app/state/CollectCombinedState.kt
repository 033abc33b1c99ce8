package app.state

import app.paging2.BufferedFlow
import com.dorvirix.photos.viewmodel.MainActivityViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.mapLatest

/**
 * Combines both flags and queries the in-app purchases for every resulting value; a query still
 * running is cancelled when a new value arrives.
 */
internal suspend inline fun CollectCombinedState(model: MainActivityViewModel) {

    // Nothing is emitted until both flows have produced a value. collect() keeps the caller
    // suspended until the combined flow completes.
    BufferedFlow(
        combineTransform<Boolean, Boolean, Boolean>(model.resumed, model.purchaseRepository.state) { first, second ->
            BothFlagsCollector(first, second)
        },
        2,
    )
        .mapLatest { LoadPurchases(model) }
        .collect()
}
