package app.billing

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class ReadyCheckCoroutine(private val store: BillingManager) {

    suspend fun run() {
        // An already connected client is marked loaded; otherwise a connection is started on the
        // billing dispatcher.
        if (store.billingClient.isReady) {
            store.loadingState.value = true
            store.crashlytics.log("Billing ready")
        } else {
            withContext(store.dispatcher, block = BillingStartCoroutine(store, null).asBlock())
        }
    }
}

// The Java coroutine bodies (SuspendLambda + Function2) as the suspend blocks withContext/launch take.
@Suppress("UNCHECKED_CAST")
internal fun Function2<*, *, *>.asBlock() = this as suspend CoroutineScope.() -> Unit
