/*
 * Reloads purchases from the billing client. After the query returns, the cached set and the whole
 * SharedPreferences file are cleared under the purchaseStore lock, not just PurchaseStore_key. The
 * result then goes to owner.onPurchasesUpdated.
 */
package app.billing

import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryPurchasesAsync

class QueryPurchasesCoroutine(private val owner: BillingManager, private val params: QueryPurchasesParams) {

    suspend fun run() {
        val purchasesResult = owner.billingClient.queryPurchasesAsync(params)
        val purchaseStore = owner.purchaseStore
        // todo is it necessary to clear these?
        synchronized(purchaseStore) {
            purchaseStore.purchases.clear()
            purchaseStore.sharedPreferences.edit().clear().apply()
        }
        owner.onPurchasesUpdated(purchasesResult.billingResult, purchasesResult.purchasesList)
    }
}
