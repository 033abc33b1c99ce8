package com.dorvirix.photos

import android.app.Activity
import android.app.Service
import android.content.ContentProvider
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.service.wallpaper.WallpaperService
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.databinding.FlickrLayoutBinding
import androidx.wear.watchface.DrawMode
import androidx.wear.watchface.RenderParameters
import androidx.wear.watchface.WatchFace
import androidx.wear.watchface.WatchFaceService
import androidx.wear.watchface.complications.data.NoDataComplicationData
import androidx.wear.watchface.complications.data.PlainComplicationText
import androidx.wear.watchface.complications.data.ShortTextComplicationData
import androidx.wear.watchface.style.WatchFaceLayer
import app.photo.Photo
import app.watchface.PhotoManager
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import com.dorvirix.photos.googlephotos.signInResult
import com.google.android.gms.common.SignInButton
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import org.robolectric.RuntimeEnvironment
import photoserver.PhotoServer
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.URL
import java.lang.reflect.Modifier
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.TextStyle
import java.time.Duration

/**
 * Starts the app as a round watch does: `mvn -q test -Dtest=Start [-Dstart=Component]`.
 * Launches the named activity or service of the manifest (default: the launcher activity),
 * prints its view tree and writes target/start-<name>.png.
 * `-Dphoto=FILE` opens that photo in the photo screen (as a tap in the grid does); `-Dclick=ID` taps the view of that id first;
 * `-Dpage=N` turns the launcher's pager to page N first (1: the photo sources).
 * For a watch face: `-Dphoto=FILE` first sets that photo as the face's, the way the app does;
 * `-Dtime=2024-05-01T10:10:30` (default now) and `-Dambient=true` choose the frame drawn.
 * `-Dflickr=FOLDER` points the app's Flickr setting at the stand-in server over that folder and, on the Flickr page
 * (`-Dstart=album.ui.FlickrFragment`), taps Sign in, reads the code its authorize page shows and enters it in the page.
 * `-Dgphotos=FOLDER` starts the stand-in Photos server over FOLDER, points the app's settings at it and, on the
 * Google Photos page (the launcher's or `-Dstart=album.ui.GooglePhotosFragment`), taps sign-in and answers it with an account as Play services would.
 * A page: `-Dstart=album.ui.DeviceStorageFragment` shows that fragment and answers its permission
 * request (`-Dgrant=false` refuses); `-Dphotos=FOLDER` serves that folder's images as the media store.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w227dp-h227dp-round-watch-hdpi")
class Start {
    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        println("application: ${context.javaClass.name}")
        // The manifest's content providers start with the process, as on a watch (Firebase's among them).
        context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            Robolectric.buildContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java)).create(it)
        }
        val flickr = System.getProperty("flickr")?.let { PhotoServer.start(File(it)) }
        flickr?.let { System.setProperty("photos.flickrUrl", it.flickrUrl) }
        val photos = System.getProperty("gphotos")?.let { PhotoServer.start(File(it)) }?.also {
            System.setProperty("photos.googlePhotosUrl", it.googlePhotosUrl)
            System.setProperty("photos.tokenUrl", it.tokenUrl)
        }
        val name = System.getProperty("start").orEmpty()
        System.getProperty("photos")?.let { mediaStore(context, File(it)) }
        runCatching { Class.forName(name).asSubclass(Fragment::class.java) }.getOrNull()?.let { return showPage(it, photos, flickr) }
        val component = if (name.isEmpty()) {
            context.packageManager.getLaunchIntentForPackage(context.packageName)!!.component!!
        } else {
            ComponentName(context, if (name.startsWith(context.packageName)) name else "${context.packageName}.$name")
        }
        val type = Class.forName(component.className)
        when {
            Activity::class.java.isAssignableFrom(type) -> {
                // The watch runs its face, which its editor edits.
                context.packageManager.queryIntentServices(Intent(WallpaperService.SERVICE_INTERFACE).setPackage(context.packageName), 0)
                    .forEach { Robolectric.buildService(Class.forName(it.serviceInfo.name).asSubclass(Service::class.java)).create() }
                val intent = Intent().setComponent(component)
                System.getProperty("photo")?.let { intent.putExtra("PhotoActivity_key_photo", photo(File(it))) }
                val activity = Robolectric.buildActivity(type.asSubclass(Activity::class.java), intent).setup().get()
                shadowOf(Looper.getMainLooper()).idle()
                println("launched ${type.name}")
                printFields(activity)
                // An activity it starts for a result (the one-time tip) shows first; going back from it
                // hands its result to the launched one.
                shadowOf(activity).peekNextStartedActivityForResult()?.intent?.let { started ->
                    val shown = Robolectric.buildActivity(Class.forName(started.component!!.className).asSubclass(Activity::class.java), started).setup().get()
                    println("it started ${shown.javaClass.name}")
                    show(shown)
                    shown.onBackPressed()
                    shadowOf(activity).receiveResult(started, shadowOf(shown).resultCode, shadowOf(shown).resultIntent)
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                    println("back to ${type.name}")
                }
                photos?.let { signInToGooglePhotos(activity, it) }
                val root = activity.window.decorView
                System.getProperty("page")?.let { page -> root.first { it as? ViewPager2 }!!.currentItem = page.toInt() }
                settle(root)
                System.getProperty("click")?.let { root.requireViewById<View>(root.resources.getIdentifier(it, "id", context.packageName)).performClick() }
                settle(root)
                flickr?.let { signInToFlickr(activity); settle(root) }
                show(activity)
            }
            Service::class.java.isAssignableFrom(type) -> {
                System.getProperty("photo")?.let { storePhoto(context, File(it)) }
                val service = Robolectric.buildService(type.asSubclass(Service::class.java)).create().get()
                println("created ${service.javaClass.name}")
                printFields(service)
                if (service is WatchFaceService) save(drawFace(component), type.simpleName)
            }
            else -> println("${type.name}: neither an activity nor a service")
        }
    }

    /** Taps the Google sign-in button and answers the sign-in activity with an account, then lets the photos load. */
    private fun signInToGooglePhotos(activity: Activity, server: PhotoServer) {
        val button = activity.window.decorView.first { it as? SignInButton } ?: return println("no Google sign-in button shown")
        while (shadowOf(activity).nextStartedActivityForResult != null) Unit
        button.getChildAt(0).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, signInResult(server.googleAuthCode()))
        repeat(150) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)).also { Thread.sleep(20) } }
    }

    /**
     * Taps the Flickr page's Sign in, reads the code on the authorize page it opens (on the phone, for a user) and
     * enters it in the page's code field.
     */
    private fun signInToFlickr(activity: Activity) {
        val page = activity.window.decorView.first { DataBindingUtil.getBinding<ViewDataBinding>(it) as? FlickrLayoutBinding }
            ?: return println("no Flickr sign-in shown")
        waitFor("Flickr sign-in") { page.viewAnimator.displayedChild == 1 }
        while (shadowOf(activity).nextStartedActivity != null) Unit
        page.primaryButton.performClick()
        waitFor("Flickr authorize page") { shadowOf(activity).peekNextStartedActivity() != null }
        val code = Regex("\\d{3}-\\d{3}-\\d{3}").find(URL(shadowOf(activity).nextStartedActivity.dataString).readText())!!.value
        println("Flickr code: $code")
        page.codeInput.setText(code)
        page.codeInput.onEditorAction(EditorInfo.IME_ACTION_DONE)
    }

    private fun show(activity: Activity) = activity.window.decorView.let { root ->
        print(root, "")
        save(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }, activity.javaClass.simpleName)
    }

    /** Shows one of the app's pages (a fragment) in a host activity, answering its permission request. */
    private fun showPage(type: Class<out Fragment>, photos: PhotoServer?, flickr: PhotoServer?) {
        val host = Robolectric.buildActivity(FragmentHost::class.java).setup().get()
        host.show(type.getDeclaredConstructor().newInstance())
        println("showed ${type.name}")
        host.answerPermissionRequest(System.getProperty("grant") != "false")
        photos?.let { signInToGooglePhotos(host, it) }
        flickr?.let { signInToFlickr(host) }
        host.idleUntil(3_000) { false }
        val root = host.window.decorView
        print(root, "")
        save(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }, type.simpleName)
    }

    /** The component's public fields, as the app's wiring set them (its injected lateinit properties). */
    private fun printFields(o: Any) = o.javaClass.declaredFields
        .filter { Modifier.isPublic(it.modifiers) && !Modifier.isStatic(it.modifiers) && !it.type.isPrimitive }
        .forEach { println("  ${it.name} = ${it.get(o)?.javaClass?.name}") }

    private fun print(view: View, indent: String) {
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? android.widget.TextView)?.text?.let { " \"$it\"" } ?: ""
        println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}$text ${view.width}x${view.height}")
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }

    /** The first of the view and its descendants that [pick] takes. */
    private fun <T> View.first(pick: (View) -> T?): T? = pick(this)
        ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).first(pick) } }

    /** Lets the screen's animations and loads run, drawing as a screen would. */
    private fun settle(root: View) = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).let { frame ->
        repeat(100) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); Thread.sleep(10); root.draw(Canvas(frame)) }
    }

    /** The photo a tap in the grid hands the photo screen, for a file. */
    private fun photo(file: File): Photo {
        val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { o -> file.inputStream().use { BitmapFactory.decodeStream(it, null, o) } }
        return Photo(
            uri = Uri.fromFile(file), width = size.outWidth, height = size.outHeight, time = ZonedDateTime.now(),
            filename = file.name, mediaType = (size.outMimeType ?: "image/jpeg").toMediaType()
        )
    }

    /** Sets the photo as the face's through the app's PhotoManager, as the photo screen's action does. */
    private fun storePhoto(context: Context, file: File) {
        val photo = photo(file)
        val job = MainScope().async { PhotoManager(context, null, null).setWatchfacePhoto(photo) }
        while (!job.isCompleted) shadowOf(Looper.getMainLooper()).idle().also { Thread.sleep(10) }
        println("${file.name} ${photo.width}x${photo.height}: ${ShadowToast.getTextOfLatestToast()}")
    }

    /** A frame of the running face, with the system's default data in its slots (no steps walked here). */
    private fun drawFace(component: ComponentName): Bitmap {
        val face = runBlocking { WatchFace.getOrCreateEditorDelegate(component).await() }
        val time = System.getProperty("time")?.let { LocalDateTime.parse(it).atZone(ZoneId.systemDefault()) } ?: ZonedDateTime.now()
        val mode = if (System.getProperty("ambient").toBoolean()) DrawMode.AMBIENT else DrawMode.INTERACTIVE
        val data = face.complicationSlotsManager.complicationSlots.mapValues { (_, slot) ->
            // SystemDataSources: 13 day of week, 4 step count
            when (slot.defaultDataSourcePolicy.systemDataSource) {
                13 -> time.dayOfWeek.getDisplayName(TextStyle.SHORT, java.util.Locale.getDefault())
                4 -> "0"
                else -> null
            }?.let { ShortTextComplicationData.Builder(PlainComplicationText.Builder(it).build(), PlainComplicationText.Builder(it).build()).build() }
                ?: NoDataComplicationData()
        }
        println("frame at $time, $mode")
        return face.renderWatchFaceToBitmap(RenderParameters(mode, WatchFaceLayer.ALL_WATCH_FACE_LAYERS), time.toInstant(), data)
    }

    private fun save(bitmap: Bitmap, name: String) {
        val file = File("../target/start-$name.png").canonicalFile
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("wrote ${file.absolutePath}")
    }
}
