/*
 * Queries the billing manager for in-app purchases on the IO dispatcher.
 */
package app.state

import app.billing.BillingManager
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend inline fun LoadPurchases(model: BillingManager) {

    // Builds the query parameters for in-app products.
    val builder = QueryPurchasesParams.newBuilder()
    builder.setProductType("inapp")
    val params = builder.build()
    // The caller resumes only after the query returns, back on its original dispatcher.
    withContext(Dispatchers.IO) { model.queryPurchases(params) }
}
