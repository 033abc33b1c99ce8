/*
 * Reacts to billing connection events by updating BillingManager's loading flag, unavailable
 * result and client, and logs each event to crashlytics. A disconnect and a SERVICE_DISCONNECTED
 * setup result each launch a follow-up coroutine with a fresh Job and the owner's dispatcher, so
 * that coroutine is not a child of scope's job.
 */
package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BillingStateListener(private val owner: BillingManager, private val scope: CoroutineScope) : BillingClientStateListener {

    override fun onBillingServiceDisconnected() {
        owner.loadingState.value = false
        owner.crashlytics.log("Billing disconnected")
        // Loading is set to false before the launch, so observers see false until other code sets
        // it back to true.
        scope.launch(Job() + owner.dispatcher, block = BillingRestartCoroutine(owner, this, null).asBlock())
    }

    override fun onBillingSetupFinished(result: BillingResult) {
        owner.crashlytics.log("Billing setup finished with ${result.responseCode}")
        // Null on OK; otherwise holds the failing result.
        owner.unavailable = result.takeUnless { it.responseCode == BillingClient.BillingResponseCode.OK }
        when (result.responseCode) {
            BillingClient.BillingResponseCode.OK -> owner.loadingState.value = true
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                // Rebuild the billing client
                owner.billingClient = owner.buildBillingClient()
                // The client is replaced before the launch, so the coroutine reads the rebuilt
                // client through owner. loadingState is not changed in this branch.
                scope.launch(Job() + owner.dispatcher, block = BillingDisconnectCoroutine(owner, this, null).asBlock())
            }
            else -> {
                owner.loadingState.value = false
                val e = IllegalStateException(result.toString())
                owner.crashlytics.recordException(e)
            }
        }
    }
}
