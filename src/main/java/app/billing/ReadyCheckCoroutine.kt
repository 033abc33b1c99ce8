/*
 * If the billing client is ready, sets loading to true and logs it. Otherwise it runs
 * BillingStartCoroutine on the owner's dispatcher and suspends until that block finishes.
 */
package app.billing

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class ReadyCheckCoroutine(private val owner: BillingManager) {

    suspend fun run() {
        if (owner.billingClient.isReady) {
            owner.loadingState.value = true
            owner.crashlytics.log("Billing ready")
        } else {
            withContext(owner.dispatcher, block = BillingStartCoroutine(owner, null).asBlock())
        }
    }
}

// The Java coroutine bodies (SuspendLambda + Function2) as the suspend blocks withContext/launch take.
@Suppress("UNCHECKED_CAST")
internal fun Function2<*, *, *>.asBlock() = this as suspend CoroutineScope.() -> Unit
