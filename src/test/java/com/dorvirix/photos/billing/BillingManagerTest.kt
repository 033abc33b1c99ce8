/*
 * Drives BillingManager under Robolectric with a real BillingClient builder and a PurchaseStore
 * whose licence key the test picks, then checks which product ids unlock. Purchases are signed
 * with a key pair generated for each test instance, so only data signed by its private half should
 * pass. The manager's work runs on the paused main looper, so each step is followed by idle()
 * before results are read. The last test seeds the store's preferences directly to show that
 * cached purchases are verified again when a manager is built.
 */
package com.dorvirix.photos.billing

import android.app.Activity
import android.app.Application
import android.content.ContextWrapper
import android.content.res.Resources
import android.os.Looper.getMainLooper
import android.util.Base64
import app.billing.BillingManager
import app.billing.PurchaseStore
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.dorvirix.photos.R
import com.dorvirix.photos.billing.data.CachedPurchase
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.moshi.Moshi
import java.security.KeyPairGenerator
import java.security.Signature
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BillingManagerTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * SupervisorJob keeps one failing launch from cancelling the rest; tearDown cancels the whole
     * scope so no coroutine outlives the test.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val moshi = Moshi.Builder().build()
    private val ok = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build()

    // The test's own key pair; the app ships none.
    private val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.genKeyPair()
    private val licenseKey = Base64.encodeToString(keys.public.encoded, Base64.NO_WRAP)

    @After
    fun tearDown() = scope.cancel()

    private fun manager(key: String = ""): BillingManager {
        // initializeApp throws if the default app already exists, and the Firebase instances
        // passed below need one, so it runs only once per process.
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)
        return BillingManager({ BillingClient.newBuilder(context) }, PurchaseStore(withLicenseKey(key), moshi), scope,
            FirebaseCrashlytics.getInstance(), FirebaseAnalytics.getInstance(context), Dispatchers.Main)
    }

    // The app reads its licence key from R.string.license_key; a test sets it there.
    private fun withLicenseKey(key: String) = object : ContextWrapper(context) {
        // Built on the application's own assets, metrics and configuration so every other resource
        // resolves as usual; only the licence key string is replaced.
        override fun getResources() = object : Resources(context.assets, context.resources.displayMetrics, context.resources.configuration) {
            override fun getString(id: Int) = if (id == R.string.license_key) key else super.getString(id)
        }
    }

    private fun json(sku: String) =
        """{"orderId":"GPA.$sku","packageName":"com.dorvirix.photos","productId":"$sku","purchaseTime":1,"purchaseState":0,"purchaseToken":"token-$sku","acknowledged":true}"""

    /**
     * RSA PKCS#1 v1.5 signatures are deterministic, so signing the same data twice yields the same
     * string, which lets later assertions compare stored signatures against a fresh sign(good).
     */
    private fun sign(data: String) = Base64.encodeToString(
        Signature.getInstance("SHA1withRSA").run { initSign(keys.private); update(data.toByteArray()); sign() }, Base64.NO_WRAP)

    /**
     * The empty-set default means getStringSet never returns null here, so the !! cannot fail and
     * an unwritten store compares equal to emptySet().
     */
    private fun stored() = context.getSharedPreferences("PurchaseStore_preferences", 0).getStringSet("PurchaseStore_key", emptySet())!!

    private fun idle() = shadowOf(getMainLooper()).idle()

    @Test
    fun unavailableBillingLeavesEverythingLocked() {
        val manager = manager()
        scope.launch { manager.refreshPurchases() } // as MainActivityViewModel on first resume
        idle()
        // The client was asked to connect and answered that billing is unavailable here.
        assertEquals(BillingResponseCode.BILLING_UNAVAILABLE, manager.unavailable?.responseCode)
        assertEquals(emptySet<String>(), manager.productIds.value)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var result: BillingResult? = null
        scope.launch { result = manager.purchase(activity, "google_photos_access") }
        idle()
        assertEquals(BillingResponseCode.BILLING_UNAVAILABLE, result?.responseCode)
        assertEquals(emptySet<String>(), manager.productIds.value)
    }

    @Test
    fun onlyPurchasesSignedWithTheLicenceKeyUnlock() {
        val good = json("flickr_access")
        // No key configured: even a well-signed purchase fails the check.
        val unkeyed = manager()
        unkeyed.onPurchasesUpdated(ok, listOf(Purchase(good, sign(good))))
        idle()
        assertEquals(emptySet<String>(), unkeyed.productIds.value)

        val manager = manager(licenseKey)
        // Signature of other data: rejected before acknowledging, nothing stored.
        manager.onPurchasesUpdated(ok, listOf(Purchase(json("google_photos_access").replace(":true", ":false"), sign(good))))
        idle()
        assertEquals(emptySet<String>(), manager.productIds.value)
        assertEquals(emptySet<String>(), stored())

        manager.onPurchasesUpdated(ok, listOf(Purchase(good, sign(good))))
        idle()
        assertEquals(setOf("flickr_access"), manager.productIds.value)
        assertEquals(listOf(CachedPurchase("flickr_access", "token-flickr_access", sign(good), good)),
            stored().map { moshi.adapter(CachedPurchase::class.java).fromJson(it) })
    }

    @Test
    fun storedPurchasesAreCheckedAgainAtStart() {
        val adapter = moshi.adapter(CachedPurchase::class.java)
        val good = json("flickr_access")
        val tampered = json("google_photos_access")
        // One genuine entry and one pairing the flickr_access signature with google_photos_access
        // data; commit() writes synchronously so the managers built below read both.
        context.getSharedPreferences("PurchaseStore_preferences", 0).edit().putStringSet("PurchaseStore_key", setOf(
            adapter.toJson(CachedPurchase("flickr_access", "token-flickr_access", sign(good), good)),
            adapter.toJson(CachedPurchase("google_photos_access", "token-google_photos_access", sign(good), tampered)),
        )).commit()

        // No refresh is called: building the manager loads the store. With the matching key the
        // tampered entry fails and only flickr_access survives, while a manager built without a
        // key unlocks neither.
        assertEquals(setOf("flickr_access"), manager(licenseKey).productIds.value)
        assertEquals(emptySet<String>(), manager().productIds.value)
    }
}
