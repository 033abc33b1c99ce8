package com.dorvirix.photos

import android.app.PendingIntent
import android.os.Build
import android.app.RecoverableSecurityException
import android.app.RemoteAction
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.provider.MediaStore
import android.view.InputDevice
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import app.databinding.PhotoActivityBinding
import app.photo.Photo
import app.watchface2.PhotoManager
import com.dorvirix.photos.viewmodel.PhotoActivityViewModel
import com.google.firebase.provider.FirebaseInitProvider
import com.sun.net.httpserver.HttpServer
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import okhttp3.MediaType.Companion.toMediaType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import q8.IntentSenderAction
import q8.LaunchAction
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration
import java.time.ZoneOffset
import java.time.ZonedDateTime

/** The system's media store as far as the viewer uses it: rows, each with its file; a delete may be refused once. */
class MediaStoreFake : ContentProvider() {
    val rows = mutableMapOf<Long, ContentValues>()
    private val files = mutableMapOf<Long, File>()
    var refusal: SecurityException? = null

    fun add(name: String, png: ByteArray): Uri {
        val uri = insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply { put("_display_name", name) })
        openFile(uri, "w").let { ParcelFileDescriptor.AutoCloseOutputStream(it).use { out -> out.write(png) } }
        return uri
    }

    override fun onCreate() = true
    override fun getType(uri: Uri) = "image/png"
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
        android.database.MatrixCursor(projection ?: arrayOf("_display_name")).apply {
            rows.values.filter { args == null || it.getAsString("_display_name") == args[0] }
                .forEach { row -> addRow(columnNames.map { row.get(it) }) }
        }

    override fun insert(uri: Uri, values: ContentValues?): Uri =
        ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.size + 1L).also { rows[ContentUris.parseId(it)] = ContentValues(values) }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 1.also { rows[ContentUris.parseId(uri)]?.putAll(values) }

    override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int {
        refusal?.let { refusal = null; throw it }
        return if (rows.remove(ContentUris.parseId(uri)) != null) 1 else 0
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(files.getOrPut(ContentUris.parseId(uri)) { File.createTempFile("media", ".png") }, ParcelFileDescriptor.parseMode(mode))

    /** The refusal Android 10+ gives an app that changes another app's photo, with the consent screen to ask for. */
    fun refuseOnceAsRecoverable() {
        val consent = PendingIntent.getActivity(context, 0, Intent("consent"), PendingIntent.FLAG_IMMUTABLE)
        refusal = RecoverableSecurityException(SecurityException("not yours"), "not yours", RemoteAction(Icon.createWithData(ByteArray(0), 0, 0), "Allow", "Allow", consent))
    }
}

fun png(width: Int, height: Int, color: Int): ByteArray = ByteArrayOutputStream().also {
    Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it)
}.toByteArray()

fun photo(uri: Uri, remote: Boolean = false, preview: Uri = uri) = Photo(
    uri = uri, previewUri = preview, width = 800, height = 600, time = ZonedDateTime.of(2024, 5, 1, 10, 10, 30, 0, ZoneOffset.UTC),
    filename = "beach.png", mediaType = "image/png".toMediaType(), isRemote = remote
)

/** Lets background work (image loads, file writes) land, drawing frames as a screen does. */
fun settle(root: View) = Bitmap.createBitmap(340, 340, Bitmap.Config.ARGB_8888).let { frame ->
    repeat(100) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); Thread.sleep(10); root.draw(Canvas(frame)) }
}

/** Taps a drawer action, as the drawer's list does. */
fun PhotoActivityBinding.tap(id: Int) = mOldQualifiedSimpleEntityList!!.onMenuItemClick(actionDrawer.menu.findItem(id))

/** The photo screen's layout, binding and view model, hosted without the photo activity (it waits on the app's wiring). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w227dp-h227dp-round-watch-hdpi")
class PhotoViewerTest {
    /** An activity in the shape of the app's Hilt activities, so the photo view gets its injections. */
    class HostActivity : FragmentActivity(), GeneratedComponentManager<Any> {
        private val manager = ActivityComponentManager(this)
        override fun generatedComponent(): Any = manager.generatedComponent()
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var media: MediaStoreFake

    @Before
    fun start() {
        // Crashlytics ends the process on an uncaught exception when no handler precedes it (Analytics' own
        // background start fails under Robolectric, and does so again in a sandbox of another Android version).
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }
        Robolectric.buildContentProvider(FirebaseInitProvider::class.java).create("com.dorvirix.photos.firebaseinitprovider")
        media = Robolectric.setupContentProvider(MediaStoreFake::class.java, MediaStore.AUTHORITY)
    }

    private fun open(photo: Photo): PhotoActivityBinding {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val binding = PhotoActivityBinding(LayoutInflater.from(activity).inflate(R.layout.activity_photo, null))
        activity.setContentView(binding.root)
        binding.viewModel = PhotoActivityViewModel(SavedStateHandle(mapOf("PhotoActivity_key_photo" to photo)), PhotoManager(app, null, null))
        binding.lifecycleOwner = activity
        settle(binding.root)
        return binding
    }

    @Test
    fun localPhotoIsShownZoomsWithTheCrownIsSetAsFaceAndDeleted() {
        val uri = media.add("beach.png", png(800, 600, Color.RED))
        val binding = open(photo(uri))
        val view = binding.photoView
        val vm = binding.viewModel
        assertTrue(view.isReady)
        assertEquals(800, view.sWidth)
        assertEquals("2024-05-01\n10:10:30", vm.formattedDate.value)
        assertEquals(listOf(R.id.action_info, R.id.action_set_watchface, R.id.action_delete), (0 until binding.actionDrawer.menu.size()).map { binding.actionDrawer.menu.getItem(it).itemId })

        val scale = view.scale
        val crown = MotionEvent.PointerProperties().apply { toolType = MotionEvent.TOOL_TYPE_UNKNOWN }
        val turn = MotionEvent.PointerCoords().apply { setAxisValue(MotionEvent.AXIS_SCROLL, -1f) }
        view.dispatchGenericMotionEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_SCROLL, 1, arrayOf(crown), arrayOf(turn), 0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_ROTARY_ENCODER, 0))
        settle(binding.root)
        assertTrue(view.scale > scale)

        var set = 0
        var deleted = 0
        vm.panState.observeForever { set++ }
        vm.rotationState.observeForever { deleted++ }
        binding.tap(R.id.action_set_watchface)
        settle(binding.root)
        assertEquals(800, PhotoManager(app, null, null).readCachedBackground(null)?.second?.width)
        assertEquals(1, set)

        binding.tap(R.id.action_delete)
        settle(binding.root)
        assertTrue(media.rows.isEmpty())
        assertEquals(1, deleted)
    }

    @Test
    fun remotePhotoIsLoadedThroughCoilShownFromTheCacheAndDownloaded() {
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
            mapOf("/full.png" to png(800, 600, Color.BLUE), "/preview.png" to png(200, 150, Color.BLUE)).forEach { (path, body) ->
                createContext(path) { it.sendResponseHeaders(200, body.size.toLong()); it.responseBody.use { out -> out.write(body) } }
            }
            start()
        }
        try {
            val base = "http://localhost:${server.address.port}"
            val binding = open(photo(Uri.parse("$base/full.png"), remote = true, preview = Uri.parse("$base/preview.png")))
            val view = binding.photoView
            assertTrue(view.cacheFile!!.length() > 0)
            assertEquals(View.GONE, view.progressIndicator.visibility)
            assertEquals(800, view.sWidth)
            assertTrue(R.id.action_download in (0 until binding.actionDrawer.menu.size()).map { binding.actionDrawer.menu.getItem(it).itemId })

            binding.tap(R.id.action_download)
            settle(binding.root)
            assertEquals("beach.png", media.rows.values.single().getAsString("_display_name"))
        } finally {
            server.stop(0)
        }
    }

    /** What a refused delete asks the user for. */
    private fun askedOnDelete(refuse: () -> Unit): Any {
        val binding = open(photo(media.add("beach.png", png(80, 60, Color.RED))))
        val asked = mutableListOf<Any>()
        binding.viewModel.zoomState.observeForever { asked += it }
        refuse()
        binding.tap(R.id.action_delete)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, media.rows.size)
        return asked.single()
    }

    @Test
    fun aRecoverableRefusalAsksForConsent() {
        assertTrue(askedOnDelete { media.refuseOnceAsRecoverable() } is IntentSenderAction)
    }

    @Test
    fun withoutTheStoragePermissionItIsAskedFor() {
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 28) // API 28's storage rules on SDK 35's runtime
        assertEquals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, (askedOnDelete {} as LaunchAction).input)
    }
}
