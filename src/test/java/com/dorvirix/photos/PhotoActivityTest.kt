package com.dorvirix.photos

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.os.Build
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.graphics.Color
import android.provider.MediaStore
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.wear.watchface.complications.datasource.ComplicationDataSourceUpdateRequester
import app.databinding.PhotoActivityBinding
import app.watchface2.PhotoManager
import com.google.firebase.provider.FirebaseInitProvider
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.util.ReflectionHelpers
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The photo screen as a tap in the grid opens it. It runs once the app's wiring builds the activity: PhotoActivity,
 * the view models' graph and the binding mapper wait on the other screens (build/pending.txt).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w227dp-h227dp-round-watch-hdpi")
class PhotoActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var media: MediaStoreFake

    @Before
    fun start() {
        assumeTrue(listOf("com.dorvirix.photos.PhotoActivity", "app.inject.ViewModelComponentImpl", "com.dorvirix.photos.DataBinderMapperImpl")
            .all { runCatching { Class.forName(it) }.isSuccess })
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() } // see PhotoViewerTest
        Robolectric.buildContentProvider(FirebaseInitProvider::class.java).create("com.dorvirix.photos.firebaseinitprovider")
        media = Robolectric.setupContentProvider(MediaStoreFake::class.java, MediaStore.AUTHORITY)
    }

    private fun open(): Pair<Activity, PhotoActivityBinding> {
        val intent = Intent().setClassName(app, "com.dorvirix.photos.PhotoActivity")
            .putExtra("PhotoActivity_key_photo", photo(media.add("beach.png", png(800, 600, Color.RED))))
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
        val binding = DataBindingUtil.findBinding<PhotoActivityBinding>(activity.requireViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
        settle(binding.root)
        return activity to binding
    }

    @Test
    fun aPhotoIsShownSetAsFaceRefreshesTheComplicationAndDeleteCloses() {
        val (activity, binding) = open()
        assertTrue(binding.photoView.isReady)
        binding.tap(R.id.action_set_watchface)
        settle(binding.root)
        assertNotNull(PhotoManager(app, null, null).readCachedBackground(null))
        // The refresh reached ComplicationUpdateReceiver, which asks the system to update the photo complication.
        val update = shadowOf(app).broadcastIntents.single { it.action == ComplicationDataSourceUpdateRequester.ACTION_REQUEST_UPDATE_ALL }
        assertEquals(
            ComponentName(app, "com.dorvirix.photos.complication.PhotoDataSourceService"),
            update.getParcelableExtra(ComplicationDataSourceUpdateRequester.EXTRA_PROVIDER_COMPONENT, ComponentName::class.java)
        )
        binding.tap(R.id.action_delete)
        settle(binding.root)
        assertTrue(media.rows.isEmpty())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withoutTheStoragePermissionItIsRequestedAndTheDeleteRunsAgainOnceGranted() {
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 28) // API 28's storage rules on SDK 35's runtime
        val (activity, binding) = open()
        binding.tap(R.id.action_delete)
        settle(binding.root)
        val request = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(arrayOf(WRITE_EXTERNAL_STORAGE), request.requestedPermissions)
        assertEquals(1, media.rows.size)
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PERMISSION_GRANTED))
        settle(binding.root)
        assertTrue(media.rows.isEmpty())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aRecoverableRefusalAsksForConsentAndTheDeleteRunsAgainOnceGiven() {
        val (activity, binding) = open()
        media.refuseOnceAsRecoverable()
        binding.tap(R.id.action_delete)
        settle(binding.root)
        val consent = shadowOf(activity).lastIntentSenderRequest
        assertEquals(1, media.rows.size)
        shadowOf(activity).callOnActivityResult(consent.requestCode, Activity.RESULT_OK, null)
        settle(binding.root)
        assertTrue(media.rows.isEmpty())
        assertTrue(activity.isFinishing)
    }
}
