package app.ui

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import app.billing.BillingManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

object AppUtils {

    // Billing: the purchase row of a source sells the source's own product id.
    internal fun itemsFor(owner: String): List<String?> = listOf(owner)

    // Keeps [owner]'s owned products in step with the billing manager's, refreshing [adapter] on change.
    internal fun collectSources(owner: SourceOwner, adapter: RecyclerView.Adapter<*>, billingManager: BillingManager, scope: CoroutineScope): Job =
        scope.launch {
            billingManager.productIds
                .map { owned -> owned.filterTo(HashSet<Any>()) { it in owner.items } }
                .distinctUntilChanged()
                .collect { owner.refreshCollector(adapter, it) }
        }

    // The row is offered while its product isn't owned.
    internal fun shouldShow(owner: SourceOwner, sku: String) = sku !in owner.sources

    /** Tells the user how an action ended; a failure stays on screen longer. */
    @JvmStatic
    fun showToast(context: Context, success: Boolean, @StringRes message: Int) {
        Toast.makeText(context, message, if (success) Toast.LENGTH_SHORT else Toast.LENGTH_LONG).show()
    }
}
