package app.billing

import android.content.Context
import com.dorvirix.photos.billing.data.CachedPurchase
import com.squareup.moshi.Moshi
import java.util.HashSet

/**
 * Wraps preferences to store client-side database of [CachedPurchase]s
 */
class PurchaseStore(
    context: Context,
    moshi: Moshi
) {

    // Read and write json to preferences
    private val purchaseAdapter = moshi.adapter(CachedPurchase::class.java)
    /**
     * Private to this app. The stored set is copied into a HashSet because the set returned by
     * getStringSet must not be changed, and a missing key gives an empty set.
     */
    private val preferences = context.getSharedPreferences("PurchaseStore_preferences", Context.MODE_PRIVATE)

    // Read and write to purchases set
    private val purchases = HashSet<String>(preferences.getStringSet("PurchaseStore_key", emptySet()))
}
