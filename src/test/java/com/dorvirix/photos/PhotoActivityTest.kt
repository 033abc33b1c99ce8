/*
 * Runs the photo screen against a media store served from a temporary folder holding one red PNG,
 * sunset.png. The first test opens the photo from DeviceStorageFragment's grid inside
 * FragmentHost, sets it as the watch face and deletes it. The other two open it directly and make
 * the delete pass first through a WRITE_EXTERNAL_STORAGE request under API 28 rules, then through
 * RecoverableSecurityException consent. Each path ends with the file gone and the screen
 * finishing. settle runs after every action so background work lands before the checks.
 */
package com.dorvirix.photos

import album.ui.DeviceStorageFragment
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.PendingIntent
import android.app.RecoverableSecurityException
import android.app.RemoteAction
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.graphics.Color
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.wear.watchface.complications.datasource.ComplicationDataSourceUpdateRequester
import app.databinding.PhotoGridBinding
import app.watchface.PhotoManager
import com.android.providers.media.MediaProvider
import com.google.firebase.provider.FirebaseInitProvider
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File

/** A photo of the watch's storage in the photo screen: set as the face, deleted with permission or consent. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w227dp-h227dp-round-watch-hdpi")
class PhotoActivityTest {
    /** The media store refusing its first delete as Android 10+ does for another app's photo, with the consent to ask for. */
    class RefusingMediaStore(folder: File) : MediaProvider(folder) {
        /**
         * Starts false, so only the first delete throws and every later one goes to the real
         * delete.
         */
        private var refused = false
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
            if (refused) return super.delete(uri, selection, selectionArgs)
            refused = true
            // An immutable pending intent to a bare action; the test never sends it and answers
            // the consent request by its result code.
            val consent = PendingIntent.getActivity(context, 0, Intent("consent"), PendingIntent.FLAG_IMMUTABLE)
            // The RemoteAction carries the consent intent the screen is expected to launch; the
            // empty icon only fills a required argument.
            throw RecoverableSecurityException(SecurityException("not yours"), "not yours", RemoteAction(Icon.createWithData(ByteArray(0), 0, 0), "Allow", "Allow", consent))
        }
    }

    /**
     * Made fresh and removed for each test, so each media store starts with only the files that
     * test writes.
     */
    @get:Rule val folder = TemporaryFolder()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, since folder.root exists only once the rule has run for a test.
     */
    private val sunset get() = File(folder.root, "sunset.png")

    @Before
    fun start() {
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() } // see PhotoViewerTest
        Robolectric.buildContentProvider(FirebaseInitProvider::class.java).create("com.dorvirix.photos.firebaseinitprovider")
        // Read access is granted up front so the grid and photo load without asking; write access
        // is left out for the permission test.
        shadowOf(app).grantPermissions(DeviceStorageFragment.STORAGE_PERMISSION, READ_EXTERNAL_STORAGE)
    }

    private fun openSunset() = openPhoto(photo(Uri.parse("content://media/external/images/media/1")))

    @Test
    fun aPhotoTappedInTheWatchStorageGridIsSetAsFaceRefreshingTheComplicationAndDeleted() {
        // Modified at 1,000 seconds, which mediaStore stores as 1,000,000 ms.
        mediaStore(app, folder.root, Triple("sunset.png", Color.RED, 1_000))
        val host = Robolectric.buildActivity(FragmentHost::class.java).setup().get()
        // The grid list is reached through the fragment's data binding; its photo cell appears
        // only after the background load, polled up to idleUntil's 10-second default.
        val grid = DataBindingUtil.getBinding<PhotoGridBinding>(host.show(DeviceStorageFragment()).requireView())!!.emptyStateList
        assertTrue(host.idleUntil { grid.findViewById<View>(R.id.photo) != null })
        grid.requireViewById<View>(R.id.photo).performClick()
        // The grid's tap started PhotoActivity; its intent is replayed so the screen opens exactly
        // as the tap asked.
        val (activity, binding) = openPhoto(intent = shadowOf(host).nextStartedActivity)
        assertTrue(binding.photoView.isReady)

        binding.tap(R.id.action_set_watchface)
        settle(binding.root)
        // A fresh PhotoManager finding a cached background shows that setting the face wrote one.
        assertNotNull(PhotoManager(app, null, null).readCachedBackground(null))
        // The refresh reached ComplicationUpdateReceiver, which asks the system to update the photo complication.
        val update = shadowOf(app).broadcastIntents.single { it.action == ComplicationDataSourceUpdateRequester.ACTION_REQUEST_UPDATE_ALL }
        assertEquals(
            ComponentName(app, "com.dorvirix.photos.complication.PhotoDataSourceService"),
            update.getParcelableExtra(ComplicationDataSourceUpdateRequester.EXTRA_PROVIDER_COMPONENT, ComponentName::class.java)
        )

        binding.tap(R.id.action_delete)
        settle(binding.root)
        // With read access on the current SDK, delete went through with no prompt: the file is
        // gone, the toast is shown and the screen is closing.
        assertFalse(sunset.exists())
        assertEquals(app.getString(R.string.delete_completed), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withoutTheStoragePermissionItIsRequestedAndTheDeleteRunsAgainOnceGranted() {
        // Set before the screen opens, so the delete asks for WRITE_EXTERNAL_STORAGE.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 28) // API 28's storage rules on SDK 35's runtime
        mediaStore(app, folder.root, Triple("sunset.png", Color.RED, 1_000))
        val (activity, binding) = openSunset()
        binding.tap(R.id.action_delete)
        settle(binding.root)
        // The first tap only asks, so the file is still there.
        val request = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(arrayOf(WRITE_EXTERNAL_STORAGE), request.requestedPermissions)
        assertTrue(sunset.exists())
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
        // Granted in the shadow first, so the delete that runs again passes the check; then the
        // answer is delivered as the system would.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PERMISSION_GRANTED))
        settle(binding.root)
        assertFalse(sunset.exists())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aRecoverableRefusalAsksForConsentAndTheDeleteRunsAgainOnceGiven() {
        mediaStore(app, folder.root, Triple("sunset.png", Color.RED, 1_000), store = RefusingMediaStore(folder.root))
        val (activity, binding) = openSunset()
        binding.tap(R.id.action_delete)
        settle(binding.root)
        // The refused delete launched the consent as an intent sender for a result.
        val consent = shadowOf(activity).lastIntentSenderRequest
        assertTrue(sunset.exists())
        // RESULT_OK on that request code is the user allowing it, and the store's second delete
        // then succeeds.
        shadowOf(activity).callOnActivityResult(consent.requestCode, Activity.RESULT_OK, null)
        settle(binding.root)
        assertFalse(sunset.exists())
        assertTrue(activity.isFinishing)
    }
}
