package app.state

import app.billing.BillingManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.mapLatest

/**
 * Combines both flags and queries the in-app purchases each time both are true; a query still
 * running is cancelled when a new value arrives.
 */
internal suspend inline fun CollectCombinedState(resumed: Flow<Boolean>, model: BillingManager) {

    // Nothing is emitted until both flows have produced a value. collect() keeps the caller
    // suspended until the combined flow completes.
    combineTransform<Boolean, Boolean, Boolean>(resumed, model.state) { first, second ->
        BothFlagsCollector(first, second)
    }
        .filter { it }
        .mapLatest { LoadPurchases(model) }
        .collect()
}
