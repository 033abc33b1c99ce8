/*
 * Holds helpers shared by both photo-screen test classes, plus the photo screen's own tests. png
 * builds one-colour fixture bytes and photo builds a Photo. openPhoto starts the screen, finds its
 * data binding and settles it. tap drives the action drawer through the binding's menu listener.
 * The local test reads a red 800×600 file from the folder mediaStore serves. The remote test
 * serves full and preview PNGs from a local HttpServer and checks that the view loads, caches and
 * downloads into the same folder.
 */
package com.dorvirix.photos

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding.PhotoActivityBinding
import app.photo.Photo
import com.google.firebase.provider.FirebaseInitProvider
import com.sun.net.httpserver.HttpServer
import okhttp3.MediaType.Companion.toMediaType
import org.junit.Assert.assertEquals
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
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration
import java.time.ZoneOffset
import java.time.ZonedDateTime

/**
 * Lossless PNG bytes of one colour at the given size; quality 100 is ignored for PNG.
 */
fun png(width: Int, height: Int, color: Int): ByteArray = ByteArrayOutputStream().also {
    Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it)
}.toByteArray()

/**
 * 800×600 and beach.png match what the local test writes. The fixed UTC time yields the formatted
 * date asserted later. preview defaults to uri, so a local photo previews itself.
 */
fun photo(uri: Uri, remote: Boolean = false, preview: Uri = uri) = Photo(
    uri = uri, previewUri = preview, width = 800, height = 600, time = ZonedDateTime.of(2024, 5, 1, 10, 10, 30, 0, ZoneOffset.UTC),
    filename = "beach.png", mediaType = "image/png".toMediaType(), isRemote = remote
)

/** Lets background work (image loads, file writes) land, drawing frames as a screen does. */
fun settle(root: View) = Bitmap.createBitmap(340, 340, Bitmap.Config.ARGB_8888).let { frame ->
    repeat(100) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); Thread.sleep(10); root.draw(Canvas(frame)) }
}

/** Taps a drawer action, as the drawer's list does. */
fun PhotoActivityBinding.tap(id: Int) = mMenuListener!!.onMenuItemClick(actionDrawer.menu.findItem(id))

/** Starts the photo screen with [intent] (a grid's tap), or for [photo]; returns it with its binding once the photo shows. */
fun openPhoto(photo: Photo? = null, intent: Intent = Intent(RuntimeEnvironment.getApplication(), PhotoActivity::class.java).putExtra("PhotoActivity_key_photo", photo)): Pair<Activity, PhotoActivityBinding> {
    val activity = Robolectric.buildActivity(PhotoActivity::class.java, intent).setup().get()
    // The layout's root, the first child of android.R.id.content, carries the data binding.
    val binding = DataBindingUtil.findBinding<PhotoActivityBinding>(activity.requireViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
    // Settled before returning, so callers already see the photo loaded.
    settle(binding.root)
    return activity to binding
}

/** The photo screen's rules: its date, the crown's zoom, a remote photo through Coil and its download. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w227dp-h227dp-round-watch-hdpi")
class PhotoViewerTest {
    @get:Rule val folder = TemporaryFolder()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // Crashlytics ends the process on an uncaught exception when no handler precedes it (Analytics' own
        // background start fails under Robolectric, and does so again in a sandbox of another Android version).
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }
        Robolectric.buildContentProvider(FirebaseInitProvider::class.java).create("com.dorvirix.photos.firebaseinitprovider")
        // Image read access is granted so local loads are not held up by a permission request.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES)
        // No images are passed: the store serves folder.root, which each test fills itself.
        mediaStore(app, folder.root)
    }

    @Test
    fun localPhotoIsShownWithItsDateAndZoomsWithTheCrown() {
        // A red 800×600 image under photo()'s file name, so the store serves a file of the stated
        // size.
        File(folder.root, "beach.png").writeBytes(png(800, 600, Color.RED))
        val (activity, binding) = openPhoto(photo(Uri.parse("content://media/external/images/media/1")))
        val view = binding.photoView
        // a binding with no view model yet shows nothing
        DataBindingUtil.inflate<PhotoActivityBinding>(activity.layoutInflater, R.layout.activity_photo, null, false).executePendingBindings()
        assertTrue(view.isReady)
        assertEquals(800, view.sWidth)
        assertEquals("2024-05-01\n10:10:30", binding.viewModel.formattedDate.value)
        // A local photo offers info, set as face and delete, in that order, and no download.
        assertEquals(listOf(R.id.action_info, R.id.action_set_watchface, R.id.action_delete), (0 until binding.actionDrawer.menu.size()).map { binding.actionDrawer.menu.getItem(it).itemId })

        val scale = view.scale
        // TOOL_TYPE_UNKNOWN with SOURCE_ROTARY_ENCODER makes this a crown turn; AXIS_SCROLL -1 is
        // one step, which the test expects to zoom in.
        val crown = MotionEvent.PointerProperties().apply { toolType = MotionEvent.TOOL_TYPE_UNKNOWN }
        val turn = MotionEvent.PointerCoords().apply { setAxisValue(MotionEvent.AXIS_SCROLL, -1f) }
        view.dispatchGenericMotionEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_SCROLL, 1, arrayOf(crown), arrayOf(turn), 0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_ROTARY_ENCODER, 0))
        settle(binding.root)
        assertTrue(view.scale > scale)
    }

    @Test
    fun remotePhotoIsLoadedThroughCoilShownFromTheCacheAndDownloadedOnce() {
        // Port 0 lets the system pick a free port, read back below through server.address.port.
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
            // Each path answers 200 with its full body length, so clients read a complete PNG.
            mapOf("/full.png" to png(800, 600, Color.BLUE), "/preview.png" to png(200, 150, Color.BLUE)).forEach { (path, body) ->
                createContext(path) { it.sendResponseHeaders(200, body.size.toLong()); it.responseBody.use { out -> out.write(body) } }
            }
            start()
        }
        // stop(0) in finally closes the server even when an assertion fails.
        try {
            val base = "http://localhost:${server.address.port}"
            val (_, binding) = openPhoto(photo(Uri.parse("$base/full.png"), remote = true, preview = Uri.parse("$base/preview.png")))
            val view = binding.photoView
            // A non-empty cache file shows the full image was written to disk.
            assertTrue(view.cacheFile!!.length() > 0)
            assertEquals(View.GONE, view.progressIndicator.visibility)
            // Width 800 is the full image, not the 200-wide preview.
            assertEquals(800, view.sWidth)
            // detached and attached again, as pagers do, the view loads its photo again
            (view.parent as ViewGroup).apply { removeView(view); addView(view, 0) }
            // invalidateAll and settle rebind and redraw, so the reattached view starts its load
            // again.
            binding.invalidateAll()
            settle(binding.root)
            // Progress is hidden again after the second load.
            assertEquals(View.GONE, view.progressIndicator.visibility)
            assertTrue(R.id.action_download in (0 until binding.actionDrawer.menu.size()).map { binding.actionDrawer.menu.getItem(it).itemId })

            // Two downloads still leave one beach.png, so a repeat download adds no second file.
            repeat(2) {
                binding.tap(R.id.action_download)
                settle(binding.root)
                assertEquals(app.getString(R.string.download_complete), ShadowToast.getTextOfLatestToast())
                assertEquals(listOf("beach.png"), folder.root.list()!!.toList())
                // Width 800 shows the saved file is the full image, not the preview.
                assertEquals(800, BitmapFactory.decodeFile(File(folder.root, "beach.png").path).width)
            }
        } finally {
            server.stop(0)
        }
    }
}
