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
    val adapter = moshi.adapter(CachedPurchase::class.java)
    /**
     * Private to this app. The stored set is copied into a HashSet because the set returned by
     * getStringSet must not be changed, and a missing key gives an empty set.
     */
    val sharedPreferences = context.getSharedPreferences("PurchaseStore_preferences", Context.MODE_PRIVATE)

    // Read and write to purchases set
    val purchases = HashSet<String>(sharedPreferences.getStringSet("PurchaseStore_key", emptySet()))

    /** Changes [purchases] under the store's lock, then saves them. */
    fun update(change: () -> Unit) = synchronized(this) {
        change()
        sharedPreferences.edit().putStringSet("PurchaseStore_key", purchases).apply()
    }
}
