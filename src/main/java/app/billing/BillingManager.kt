package app.billing

import android.app.Activity
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.logEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BillingManager(
    private val billingClientProvider: Provider<BillingClient.Builder>,
    private val purchaseStore: PurchaseStore,
    private val scope: CoroutineScope,
    private val crashlytics: FirebaseCrashlytics,
    private val analytics: FirebaseAnalytics,
    private val dispatcher: CoroutineDispatcher
) : PurchasesUpdatedListener {

    private var billingClient: BillingClient = buildBillingClient()

    private val productIds = MutableStateFlow(
        purchaseStore.purchases
            .mapNotNull { purchase ->
                purchaseStore.adapter.fromJson(purchase)
            }
            .filter { purchase ->
                purchase.data.verifySignature(purchase.signature)
            }
            .map { purchase ->
                purchase.sku
            }
            .toSet()
    )

    private val loadingState = MutableStateFlow(false)

    val state: Flow<Boolean> = loadingState
        .onEach { loading ->
            if (!loading && !billingClient.isReady) {
                billingClient = buildBillingClient()
            }
        }
        .onCompletion {
            billingClient.endConnection()
        }

    private fun buildBillingClient(): BillingClient = billingClientProvider.get()
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    companion object {
        private const val BILLING_CLIENT_TAG = "BILLING_CLIENT"
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        when (result.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                purchases
                    ?.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                    ?.takeIf { it.isNotEmpty() }?.let { updatedPurchases ->
                    CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
                        productIds.update { productIds ->
                            productIds + updatedPurchases.map { purchase ->
                                scope.launch {
                                    billingClient.acknowledgePurchase(
                                        AcknowledgePurchaseParams.newBuilder()
                                            .setPurchaseToken(purchase.purchaseToken)
                                            .build()
                                    ) {
                                        val logMessage =
                                            "Purchase (${purchase.products}) has been acknowledge. Result: ${it.responseCode} (${it.debugMessage})"
                                        Log.d(BILLING_CLIENT_TAG, logMessage)
                                        if (it.responseCode == BillingClient.BillingResponseCode.OK) {
                                            purchaseStore.update {
                                                purchaseStore.purchases.add(purchase.originalJson)
                                            }
                                        } else {
                                            crashlytics.recordException(IllegalStateException(logMessage))
                                        }
                                    }
                                }
                                purchase.products
                            }.flatten()
                        }
                    }
                }
            }

            else -> {
                val exception = IllegalStateException(
                    "onPurchasesUpdated response code ${result.responseCode}: ${result.debugMessage}"
                )
                crashlytics.recordException(exception)
            }
        }
    }

    fun launchBillingFlow(activity: Activity, productDetails: ProductDetails, origin: String) {
        val productDetailsParamsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .build()
        )
        val flowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()
        analytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT) {
            param(FirebaseAnalytics.Param.ITEM_NAME, productDetails.productId)
            param(FirebaseAnalytics.Param.ORIGIN, origin)
        }
        billingClient.launchBillingFlow(activity, flowParams)
    }

    suspend fun queryProductDetails(productIds: Array<String>): Map<String, ProductDetails> {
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
        return withContext(Dispatchers.IO) {
            billingClient.queryProductDetails(params)
        }.run {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                productDetailsList
                    ?.associateBy { it.productId }
                    .orEmpty()
            } else {
                Log.d("BILLING_CLIENT", "no product details for ${productIds.asList()}")
                emptyMap()
            }
        }
    }
}
