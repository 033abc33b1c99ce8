package com.dorvirix.photos.watchface

import android.app.Application
import android.content.ComponentName
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import androidx.wear.watchface.DrawMode
import androidx.wear.watchface.RenderParameters
import androidx.wear.watchface.WatchFace
import androidx.wear.watchface.style.WatchFaceLayer
import app.photo.Photo
import app.watchface2.PhotoManager
import java.io.File
import java.time.ZonedDateTime
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Photo: left half red, right half blue. The face is 340 px; at 06:00 the minute hand points up the middle. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w227dp-h227dp-round-watch-hdpi", application = Application::class)
class PhotosAnalogWatchFaceServiceTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun drawsTheStoredPhotoUnderTheHands() {
        onMain { PhotoManager(context, null, null).setWatchfacePhoto(photo(600, 400)) }
        Robolectric.buildService(PhotosAnalogWatchFaceService::class.java).create()
        val face = runBlocking {
            kotlinx.coroutines.withTimeout(2000) { WatchFace.getOrCreateEditorDelegate(ComponentName(context, PhotosAnalogWatchFaceService::class.java)).await() }
        }
        val frame = face.renderWatchFaceToBitmap(
            RenderParameters(DrawMode.INTERACTIVE, WatchFaceLayer.ALL_WATCH_FACE_LAYERS),
            ZonedDateTime.parse("2024-05-01T06:00:00Z").toInstant(), null
        )
        File("/tmp/wf-test-face.png").outputStream().use { frame.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val left = frame.getPixel(80, 250)
        val right = frame.getPixel(260, 250)
        val hand = frame.getPixel(170, 80)
        assertTrue(Integer.toHexString(left), Color.red(left) > 150 && Color.blue(left) < 60)
        assertTrue(Integer.toHexString(right), Color.blue(right) > 150 && Color.red(right) < 60)
        assertTrue(Integer.toHexString(hand), Color.red(hand) > 200 && Color.green(hand) > 200 && Color.blue(hand) > 200)
    }

    private fun photo(width: Int, height: Int): Photo {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply { drawColor(Color.RED); clipRect(width / 2, 0, width, height); drawColor(Color.BLUE) }
        val file = File.createTempFile("photo", ".png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Photo(
            uri = Uri.fromFile(file), width = width, height = height, time = ZonedDateTime.now(),
            filename = file.name, mediaType = "image/png".toMediaType()
        )
    }

    private fun <T> onMain(block: suspend () -> T): T {
        val job = MainScope().async { block() }
        while (!job.isCompleted) shadowOf(Looper.getMainLooper()).idle().also { Thread.sleep(5) }
        return runBlocking { job.await() }
    }
}
