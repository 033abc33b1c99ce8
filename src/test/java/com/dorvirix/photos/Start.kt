package com.dorvirix.photos

import android.app.Activity
import android.app.Service
import android.content.ContentProvider
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.photo.Photo
import okhttp3.MediaType.Companion.toMediaType
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.lang.reflect.Modifier
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * Starts the app as a round watch does: `mvn -q test -Dtest=Start [-Dstart=Component]`.
 * Launches the named activity or service of the manifest (default: the launcher activity),
 * prints its view tree and writes target/start-<name>.png.
 * `-Dphoto=FILE` opens that photo (as a tap in the grid does); `-Dclick=ID` taps the view of that id first.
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
        val name = System.getProperty("start").orEmpty()
        val component = if (name.isEmpty()) {
            context.packageManager.getLaunchIntentForPackage(context.packageName)!!.component!!
        } else {
            ComponentName(context, if (name.contains('.')) name else "${context.packageName}.$name")
        }
        val type = try {
            Class.forName(component.className)
        } catch (e: ClassNotFoundException) {
            println("${component.className}: not built yet")
            return
        }
        when {
            Activity::class.java.isAssignableFrom(type) -> {
                val intent = Intent().setComponent(component)
                System.getProperty("photo")?.let { intent.putExtra("PhotoActivity_key_photo", photo(File(it))) }
                val activity = Robolectric.buildActivity(type.asSubclass(Activity::class.java), intent).setup().get()
                println("launched ${type.name}")
                printFields(activity)
                val root = activity.window.decorView
                settle(root)
                System.getProperty("click")?.let { root.requireViewById<View>(root.resources.getIdentifier(it, "id", context.packageName)).performClick() }
                settle(root)
                print(root, "")
                save(root, type.simpleName)
            }
            Service::class.java.isAssignableFrom(type) -> {
                val service = Robolectric.buildService(type.asSubclass(Service::class.java)).create().get()
                println("created ${service.javaClass.name}")
                printFields(service)
            }
            else -> println("${type.name}: neither an activity nor a service")
        }
    }

    /** The component's public fields, as the app's wiring set them (its injected lateinit properties). */
    private fun printFields(o: Any) = o.javaClass.declaredFields
        .filter { Modifier.isPublic(it.modifiers) && !Modifier.isStatic(it.modifiers) && !it.type.isPrimitive }
        .forEach { println("  ${it.name} = ${it.get(o)?.javaClass?.name}") }

    /** Lets background work (image loads) land and animations run for a second, drawing frames as a screen does. */
    private fun settle(root: View) = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).let { frame ->
        repeat(100) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); Thread.sleep(10); root.draw(Canvas(frame)) }
    }

    /** The photo a tap in the grid hands the photo screen, for a file. */
    private fun photo(file: File): Photo {
        val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { o -> file.inputStream().use { BitmapFactory.decodeStream(it, null, o) } }
        return Photo(
            uri = Uri.fromFile(file), width = size.outWidth, height = size.outHeight, filename = file.name,
            time = ZonedDateTime.ofInstant(Instant.ofEpochMilli(file.lastModified()), ZoneId.systemDefault()),
            mediaType = (size.outMimeType ?: "image/jpeg").toMediaType()
        )
    }

    private fun print(view: View, indent: String) {
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? android.widget.TextView)?.text?.let { " \"$it\"" } ?: ""
        println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}$text ${view.width}x${view.height}")
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }

    private fun save(view: View, name: String) {
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("../target/start-$name.png").canonicalFile
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("wrote ${file.absolutePath}")
    }
}
