/*
 * Handles a batch of purchases. Each PURCHASED one with a valid signature is cached into
 * purchaseStore and its SharedPreferences, logged to analytics, and acknowledged if it was not
 * already, and its products are collected. The collected products are then merged into
 * owner.productIds. Purchases in other states are recorded and skipped, and an invalid signature
 * ends the whole run.
 */
package app.billing

import androidx.core.os.bundleOf
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.acknowledgePurchase
import com.dorvirix.photos.billing.data.CachedPurchase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.logEvent
import kotlinx.coroutines.flow.update

class ProcessPurchasesCoroutine(
    private val purchases: List<Purchase>,
    private val owner: BillingManager
) {

    suspend fun run() {
        val newSkuState = mutableSetOf<String>()
        for (purchase in purchases) {
            val purchaseState = purchase.purchaseState

            if (purchaseState != Purchase.PurchaseState.PURCHASED) {
                owner.crashlytics.recordException(IllegalStateException("processPurchases with state $purchaseState"))
                // Nothing from this purchase is stored, logged or counted.
                continue
            }

            // Verify the purchase.
            val isValidSignature = purchase.originalJson.verifyPurchase(purchase.signature, owner.purchaseStore.licenseKey)
            if (!isValidSignature) {
                val e = SecurityException("Invalid signature for purchase $purchase")
                owner.crashlytics.recordException(e)
                // This is return, not continue, so later purchases and the productIds update are
                // skipped. Purchases already handled in this run stay cached.
                return
            }

            // Store purchase information as JSON.
            val cachedPurchases = purchase.products.map { sku ->
                CachedPurchase(sku, purchase.purchaseToken, purchase.signature, purchase.originalJson)
            }
            val purchaseStore = owner.purchaseStore
            // Locks the same object that QueryPurchasesCoroutine holds while clearing, so adding
            // to the set and writing the preferences happen as one step.
            synchronized(purchaseStore) {
                val serialized = cachedPurchases.map { purchaseStore.adapter.toJson(it) }
                // addAll is true only if some entry is new, so a purchase seen before causes no
                // write.
                if (purchaseStore.purchases.addAll(serialized)) {
                    purchaseStore.sharedPreferences.edit()
                        .putStringSet("PurchaseStore_key", purchaseStore.purchases)
                        .apply()
                }
            }

            // Log new purchases for analytics and acknowledge them
            if (!purchase.isAcknowledged) {
                // Each product's currency overwrites this, so the event carries the last one
                // found. It stays N/A if no product has one-time offer details.
                var currency = "N/A"
                val bundles = purchase.products.map { sku ->
                    val skuDetails = owner.queryProductDetails(arrayOf(sku))[sku]

                    skuDetails?.oneTimePurchaseOfferDetails?.priceCurrencyCode?.let { currency = it }

                    // Converts micros to units, so 1990000 micros gives 1.99. It is null when the
                    // product has no one-time offer details.
                    val price = skuDetails?.oneTimePurchaseOfferDetails?.let { it.priceAmountMicros / 1000000.0 }
                    bundleOf(
                        FirebaseAnalytics.Param.ITEM_ID to sku,
                        FirebaseAnalytics.Param.ITEM_NAME to skuDetails?.title,
                        FirebaseAnalytics.Param.PRICE to price,
                        FirebaseAnalytics.Param.ITEM_CATEGORY to skuDetails?.productType
                    )
                }.toTypedArray()

                owner.analytics.logEvent(FirebaseAnalytics.Event.PURCHASE) {
                    param(FirebaseAnalytics.Param.TRANSACTION_ID, purchase.orderId ?: "N/A")
                    param(FirebaseAnalytics.Param.CURRENCY, currency)
                    param(FirebaseAnalytics.Param.ITEMS, bundles)
                    // A null PRICE reads as 0.0, so prices of 1.99 and 0.99 plus one product
                    // without details give a VALUE of 2.98.
                    param(FirebaseAnalytics.Param.VALUE, bundles.sumOf { it.getDouble(FirebaseAnalytics.Param.PRICE, 0.0) })
                }

                val params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
                val result = owner.billingClient.acknowledgePurchase(params)
                if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                    // A failed acknowledge is only recorded, and the products are still collected
                    // below.
                    owner.crashlytics.recordException(IllegalStateException(result.toString()))
                }
            }
            newSkuState.addAll(purchase.products)
        }
        // Produces the union of the previous ids and this run's products, so ids are never removed
        // here.
        owner.productIds.update { newSkuState.apply { addAll(it) } }
    }
}
