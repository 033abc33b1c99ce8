/*
 * Wraps the Play Billing client for one-time in-app products. It holds the client, the set of
 * owned product ids restored from verified stored purchases, and a loading flag. Collecting state
 * drives the connection: each non-loading emission rebuilds a client that isn't ready and then
 * runs a readiness check, and the connection ends when collection stops. purchase queries product
 * details and launches the billing flow, and the results come back through onPurchasesUpdated,
 * which hands successful batches to a coroutine on the injected scope and dispatcher.
 */
package app.billing

import android.app.Activity
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import app.state.CollectCombinedState
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.logEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BillingManager(
    private val billingClientProvider: Provider<BillingClient.Builder>,
    internal val purchaseStore: PurchaseStore,
    private val scope: CoroutineScope,
    @JvmField internal val crashlytics: FirebaseCrashlytics,
    internal val analytics: FirebaseAnalytics,
    internal val dispatcher: CoroutineDispatcher
) : PurchasesUpdatedListener {

    /**
     * Built eagerly at construction and replaced by state when it is not ready, so callers should
     * read this field each time rather than keep a reference.
     */
    @JvmField internal var billingClient: BillingClient = buildBillingClient()

    // Owned product ids: stored purchases whose signature checks out.
    internal val productIds = MutableStateFlow(
        purchaseStore.purchases
            .mapNotNull { purchase ->
                purchaseStore.adapter.fromJson(purchase)
            }
            .filter { purchase ->
                purchase.data.verifyPurchase(purchase.signature, purchaseStore.licenseKey)
            }
            .map { purchase ->
                purchase.sku
            }
            .toSet()
    )

    /**
     * While true, state neither rebuilds nor checks the client, and purchase ignores unavailable
     * and goes straight to the product query.
     */
    internal val loadingState = MutableStateFlow(false)

    // Failed answer of the last connection (e.g. billing unavailable), set by BillingStateListener.
    @Volatile internal var unavailable: BillingResult? = null

    // Collecting it connects the client: while not loaded, a dead client is rebuilt and connected.
    val state: Flow<Boolean> = loadingState
        .onEach { loading ->
            if (!loading && !billingClient.isReady) {
                // onCompletion ends the current client's connection, so a later collection sees a
                // client that is not ready here and gets a fresh one.
                billingClient = buildBillingClient()
            }
            // A StateFlow replays its current value and drops repeats, so this runs once when
            // collection starts with false and again on each change from true back to false.
            if (!loading) ReadyCheckCoroutine(this).run()
        }
        .onCompletion {
            // Collecting a StateFlow never completes normally, so this runs when the collector is
            // cancelled or fails, and ends whichever client is current at that moment.
            billingClient.endConnection()
        }

    /**
     * Every call takes a new builder from the provider and registers this manager as the listener,
     * so purchase updates from any rebuilt client reach onPurchasesUpdated.
     */
    internal fun buildBillingClient(): BillingClient = billingClientProvider.get()
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    /** Queries the in-app purchases each time billing is ready while [resumed] (callers call it once resumed). */
    suspend fun refreshPurchases(resumed: Flow<Boolean> = flowOf(true)) = CollectCombinedState(resumed, this)

    suspend fun queryPurchases(params: QueryPurchasesParams) = QueryPurchasesCoroutine(this, params).run()

    /** Starts the purchase flow for [sku]; the result says why it didn't start (e.g. billing unavailable). */
    suspend fun purchase(activity: Activity, sku: String): BillingResult {
        // While billing isn't loaded, the failed connection says why; else the product query does.
        val result = unavailable?.takeUnless { loadingState.value } ?: queryProductDetailsResult(arrayOf(sku)).run {
            // The return is non-local, so a launched flow returns its own result and skips the
            // Crashlytics log. The origin passed on is the activity's class name.
            productDetailsList?.find { it.productId == sku }
                ?.let { return launchBillingFlow(activity, it, activity.javaClass.simpleName) }
            // Reached when the detail list is null or lacks sku; the query's own result is
            // returned even if its code is OK.
            billingResult
        }
        // Only results for flows that did not start are logged here.
        crashlytics.log("Billing purchase $sku: ${result.responseCode}")
        return result
    }

    companion object {
        private const val BILLING_CLIENT_TAG = "BILLING_CLIENT"
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        when (result.responseCode) {
            // An OK result with a null or empty list starts nothing.
            BillingClient.BillingResponseCode.OK -> {
                // Verified, stored, logged and acknowledged by ProcessPurchasesCoroutine.
                purchases?.takeIf { it.isNotEmpty() }?.let { updatedPurchases ->
                    scope.launch(dispatcher) { ProcessPurchasesCoroutine(updatedPurchases, this@BillingManager).run() }
                }
            }

            else -> {
                // Any other code, including a user cancel, is recorded as a non-fatal exception
                // carrying the code and debug message.
                val exception = IllegalStateException(
                    "onPurchasesUpdated response code ${result.responseCode}: ${result.debugMessage}"
                )
                crashlytics.recordException(exception)
            }
        }
    }

    fun launchBillingFlow(activity: Activity, productDetails: ProductDetails, origin: String): BillingResult {
        val productDetailsParamsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .build()
        )
        val flowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()
        // The checkout event is logged before the launch, so it is recorded even when the launch
        // fails.
        analytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT) {
            param(FirebaseAnalytics.Param.ITEM_NAME, productDetails.productId)
            param(FirebaseAnalytics.Param.ORIGIN, origin)
        }
        return billingClient.launchBillingFlow(activity, flowParams)
    }

    suspend fun queryProductDetails(productIds: Array<String>): Map<String, ProductDetails> =
        queryProductDetailsResult(productIds).run {
            // On a non-OK code, and likewise on a null list, the caller gets an empty map.
            // Example: ids ["a","b"] where only "a" exists give {"a": details}, and a repeated id
            // keeps the last entry.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                productDetailsList
                    ?.associateBy { it.productId }
                    .orEmpty()
            } else {
                Log.d("BILLING_CLIENT", "no product details for ${productIds.asList()}")
                emptyMap()
            }
        }

    private suspend fun queryProductDetailsResult(productIds: Array<String>): ProductDetailsResult {
        // Builds one INAPP entry per id in the given order; subscriptions are never requested.
        val products = productIds.asList()
            .map { product ->
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(product)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
            }
        val paramsBuilder = QueryProductDetailsParams.newBuilder()
        val params = paramsBuilder
            .setProductList(products)
            .build()
        // Runs the query on the IO dispatcher, using whichever client is assigned when the block
        // runs.
        return withContext(Dispatchers.IO) {
            billingClient.queryProductDetails(params)
        }
    }
}
