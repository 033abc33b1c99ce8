/*
 * Starts the photo watch face as a Robolectric service and renders it into bitmaps at chosen clock
 * times, then samples pixels at the points named in the class comment. Photos are stored through
 * PhotoManager before or after the face starts. Style changes are applied through the editor
 * delegate's userStyle, and the main looper must be idled before the next frame shows them.
 * assertColor and assertDark accept a band of values per channel, not exact pixels.
 */
package com.dorvirix.photos.watchface

import android.content.ComponentName
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import androidx.wear.watchface.DrawMode
import androidx.wear.watchface.RenderParameters
import androidx.wear.watchface.WatchFace
import androidx.wear.watchface.complications.data.ComplicationData
import androidx.wear.watchface.complications.data.PlainComplicationText
import androidx.wear.watchface.complications.data.ShortTextComplicationData
import androidx.wear.watchface.style.UserStyleSetting.BooleanUserStyleSetting.BooleanOption
import androidx.wear.watchface.style.WatchFaceLayer
import app.photo.Photo
import app.watchface.PhotoManager
import com.dorvirix.photos.onMain
import java.io.File
import java.nio.ByteBuffer
import java.time.ZonedDateTime
import java.util.UUID
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import slots.Left
import style.StyleIds

/**
 * The face is 340 px. The photo's left half is red, its right half blue. At 06:00:15 the minute hand points
 * up, the hour hand down through (170, 230), the second hand right through (250, 170); an hour dot sits at
 * (247, 35), the "3" at (323, 170), the left slot's edge at (68, 170).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w227dp-h227dp-round-watch-hdpi")
class PhotosAnalogWatchFaceServiceTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Complication data for the left slot, keyed by that slot's id. Frames rendered with this map
     * draw "Mon" there, and frames rendered without it leave the slot empty.
     */
    private val day = mapOf(Left.config.id to ShortTextComplicationData.Builder(text("Mon"), text("Monday")).build())

    @Test
    fun drawsTheStoredPhotoUnderTheHands() {
        onMain { PhotoManager(context, null, null).setWatchfacePhoto(photo(600, 400)) }
        val frame = frame(startFace(), "06:00:00")
        // (80, 250) is below the centre and in the left half, clear of every hand at 06:00, so it
        // shows the photo's red half; (260, 250) shows its blue half.
        assertColor(frame, 80, 250, red = true)
        assertColor(frame, 260, 250, blue = true)
        assertColor(frame, 170, 80, Color.WHITE) // minute hand
    }

    @Test
    fun placeholderUntilAPhotoIsSetAndTheLastPhotoWhenTheStoredOneNoLongerDecodes() {
        val face = startFace()
        // Before any photo is stored, the placeholder is only required to be bluer than it is red.
        val placeholder = frame(face, "06:00:00").getPixel(80, 250)
        assertTrue(Integer.toHexString(placeholder), Color.blue(placeholder) > Color.red(placeholder))
        onMain { PhotoManager(context, null, null).setWatchfacePhoto(photo(600, 400)) }
        assertColor(frame(face, "06:00:00"), 80, 250, red = true)
        val uuid = UUID.randomUUID()
        // The stored background file is overwritten with a UUID followed by three bytes that are
        // not an image. readCachedBackground then yields that UUID with a null bitmap, yet the
        // next frame is still red: the face keeps the last photo that decoded.
        context.createDeviceProtectedStorageContext().openFileOutput("photos_watchface_background", Context.MODE_PRIVATE)
            .use { it.write("$uuid".toByteArray() + byteArrayOf(1, 2, 3)) }
        assertEquals(Pair(uuid, null), PhotoManager(context, null, null).readCachedBackground(null))
        assertColor(frame(face, "06:00:00"), 80, 250, red = true)
    }

    @Test
    fun eachStyleOptionSetInTheRepositoryChangesTheNextFrame() {
        onMain { PhotoManager(context, null, null).setWatchfacePhoto(photo(600, 400)) }
        val face = startFace()
        var frame = frame(face, "06:00:15", data = day)
        assertColor(frame, 250, 170, Color.WHITE) // second hand, first colour
        assertColor(frame, 247, 35, Color.WHITE) // hour dot
        assertColor(frame, 68, 170, Color.WHITE) // complication border
        // The photo is pure red at (30, 120) near the rim, so a red channel below 160 shows that
        // the edge dimming is on.
        assertTrue(Color.red(frame.getPixel(30, 120)) < 160) // dimmed edge

        // The test reads the first four bytes of the option id as a big-endian int and expects
        // that colour on the second hand, the hour dot and the slot border.
        val colors = face.userStyleSchema.userStyleSettings.first { it.id == StyleIds.colorStyleId }.options
        face.userStyle = face.userStyle.toMutableUserStyle().apply { set(StyleIds.colorStyleId, colors[1].id) }.toUserStyle()
        // The style reaches the renderer through the main looper; without idling, the next frame
        // would still use the old colour.
        shadowOf(Looper.getMainLooper()).idle()
        val color = ByteBuffer.wrap(colors[1].id.value).int
        frame = frame(face, "06:00:15", data = day)
        assertColor(frame, 250, 170, color)
        assertColor(frame, 247, 35, color)
        assertColor(frame, 68, 170, color)

        face.userStyle = face.userStyle.toMutableUserStyle().apply {
            // With seconds off, (250, 170) shows the photo's blue half. With dashes off, the hour
            // dot spot shows plain blue. With dimming off, the rim shows full red.
            for (id in listOf(StyleIds.secondsStyleId, StyleIds.dashesStyleId, StyleIds.backgroundDimStyleId)) set(id, BooleanOption.FALSE.id)
        }.toUserStyle()
        shadowOf(Looper.getMainLooper()).idle()
        frame = frame(face, "06:00:15", data = day)
        assertColor(frame, 250, 170, blue = true)
        assertColor(frame, 247, 35, Color.BLUE)
        assertColor(frame, 30, 120, Color.RED)
    }

    @Test
    fun ambientDrawsGreyOutlinedHandsOnADarkPhotoWithoutSecondsOrNumerals() {
        onMain { PhotoManager(context, null, null).setWatchfacePhoto(photo(600, 400)) }
        val frame = frame(startFace(), "06:00:15", DrawMode.AMBIENT, day)
        // (163, 230) lies 7 px left of the hour hand's centre line, so it is on the outline, while
        // (170, 230) inside the hand stays dark. The second hand, the "3" and the photo all read
        // dark in ambient mode.
        assertColor(frame, 163, 230, Color.GRAY) // hour hand's outline
        assertDark(frame, 170, 230) // ... not filled
        assertDark(frame, 250, 170)
        assertDark(frame, 323, 170)
        assertDark(frame, 80, 250)
        assertColor(frame, 68, 170, Color.GRAY)
    }

    @Test
    fun complicationSlotsDrawTheirData() {
        val face = startFace()
        // (80, 150) lies inside the left slot; it is black only when the day data is supplied.
        assertColor(frame(face, "06:00:00", data = day), 80, 150, Color.BLACK)
        assertTrue(frame(face, "06:00:00").getPixel(80, 150) != Color.BLACK)
    }

    /**
     * Creating the service registers the face, so the editor delegate can then be looked up by
     * component name; runBlocking waits for its Deferred.
     */
    private fun startFace(): WatchFace.EditorDelegate {
        Robolectric.buildService(PhotosAnalogWatchFaceService::class.java).create()
        return runBlocking {
            WatchFace.getOrCreateEditorDelegate(ComponentName(context, PhotosAnalogWatchFaceService::class.java)).await()
        }
    }

    /**
     * The time string is placed on one fixed UTC day, so only the clock time moves the hands; for
     * example "06:00:15" puts the second hand at three o'clock.
     */
    private fun frame(face: WatchFace.EditorDelegate, time: String, mode: DrawMode = DrawMode.INTERACTIVE, data: Map<Int, ComplicationData>? = null) =
        face.renderWatchFaceToBitmap(
            RenderParameters(mode, WatchFaceLayer.ALL_WATCH_FACE_LAYERS), ZonedDateTime.parse("2024-05-01T${time}Z").toInstant(), data
        )

    private fun text(text: String) = PlainComplicationText.Builder(text).build()

    private fun assertColor(frame: Bitmap, x: Int, y: Int, color: Int? = null, red: Boolean = false, blue: Boolean = false) {
        val pixel = frame.getPixel(x, y)
        val message = "$x,$y: ${Integer.toHexString(pixel)}"
        // Each channel must fall within 40 of the expected colour, exclusive: a pixel of
        // 0xFFEEEEEE passes as white (difference 17), but 0xFFD0D0D0 fails (difference 47).
        if (color != null) assertTrue(message, listOf(Color::red, Color::green, Color::blue).all { Math.abs(it(pixel) - it(color)) < 40 })
        // The red and blue flags check only that one channel dominates, so anti-aliased or dimmed
        // photo pixels still pass.
        if (red) assertTrue(message, Color.red(pixel) > 120 && Color.blue(pixel) < 60)
        if (blue) assertTrue(message, Color.blue(pixel) > 120 && Color.red(pixel) < 60)
    }

    private fun assertDark(frame: Bitmap, x: Int, y: Int) {
        val pixel = frame.getPixel(x, y)
        // Dark means that the brightest channel is below 90.
        assertTrue("$x,$y: ${Integer.toHexString(pixel)}", maxOf(Color.red(pixel), Color.green(pixel), Color.blue(pixel)) < 90)
    }

    private fun photo(width: Int, height: Int): Photo {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // The whole bitmap is painted red, then the clip limits the blue paint to columns width/2
        // and beyond; for a width of 600 that is columns 300 to 599.
        Canvas(bitmap).apply { drawColor(Color.RED); clipRect(width / 2, 0, width, height); drawColor(Color.BLUE) }
        val file = File.createTempFile("photo", ".png")
        // A PNG is lossless, so the two colours are stored exactly; the Photo's uri, size and
        // media type describe this temp file.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Photo(
            uri = Uri.fromFile(file), width = width, height = height, time = ZonedDateTime.now(),
            filename = file.name, mediaType = "image/png".toMediaType()
        )
    }

}
