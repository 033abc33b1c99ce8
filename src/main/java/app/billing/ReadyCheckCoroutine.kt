package app.billing

import kotlinx.coroutines.withContext

class ReadyCheckCoroutine(private val store: BillingManager) {

    suspend fun run() {
        // An already connected client is marked loaded; otherwise a connection is started on the
        // billing dispatcher.
        if (store.billingClient.isReady) {
            store.loadingState.value = true
            store.crashlytics.log("Billing ready")
        } else {
            withContext(store.dispatcher, block = BillingStartCoroutine(store))
        }
    }
}
