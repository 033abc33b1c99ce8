package app.billing

import android.content.Context
import com.dorvirix.photos.R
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
    internal val adapter = moshi.adapter(CachedPurchase::class.java)
    /**
     * Private to this app. The stored set is copied into a HashSet because the set returned by
     * getStringSet must not be changed, and a missing key gives an empty set.
     */
    internal val sharedPreferences = context.getSharedPreferences("PurchaseStore_preferences", Context.MODE_PRIVATE)

    // Read and write to purchases set
    internal val purchases = HashSet<String>(sharedPreferences.getStringSet("PurchaseStore_key", emptySet()))

    // The app's Play licence key that purchase signatures are checked against (none: nothing unlocks)
    internal val licenseKey: String = context.getString(R.string.license_key)
}
