/*
 * Robolectric tests of PhotoManager's stored watch-face background and its media store saving. The
 * background file in device-protected storage is checked byte by byte, a 36-character UUID
 * followed by the encoded image, and read back through readCachedBackground. Other tests check
 * that a zero-width photo is refused with a toast and nothing stored, and that saving to a full
 * disk returns false and leaves no file.
 */
package app.watchface

import android.Manifest
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import app.photo.Photo
import com.android.providers.media.MediaProvider
import com.dorvirix.photos.mediaStore
import com.dorvirix.photos.onMain
import java.io.File
import java.nio.file.Files
import java.time.ZonedDateTime
import java.util.UUID
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoManagerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val manager = PhotoManager(context, null, null)
    /**
     * The file the manager writes the background to, read directly here to inspect its layout.
     */
    private val stored = context.createDeviceProtectedStorageContext().getFileStreamPath("photos_watchface_background")

    @Test
    fun theStoredPhotoIsANewUuidThenTheImage() {
        // Before any photo is set there is no cached background.
        assertNull(manager.readCachedBackground(null))
        onMain { manager.setWatchfacePhoto(photo(60, 40)) }
        assertEquals("Photo set as watch face", ShadowToast.getTextOfLatestToast())
        val bytes = stored.readBytes()
        // The first 36 bytes are the UUID in its text form; the rest decodes as the image.
        val uuid = UUID.fromString(String(bytes, 0, 36))
        val image = BitmapFactory.decodeByteArray(bytes, 36, bytes.size - 36)
        assertEquals(60 to 40, image.width to image.height)

        val (readUuid, bitmap) = manager.readCachedBackground(null)!!
        assertEquals(uuid, readUuid)
        assertEquals(Color.RED, bitmap!!.getPixel(10, 10))
        // Passing the UUID already held returns null, so a caller gets the background only when it
        // has changed.
        assertNull(manager.readCachedBackground(uuid))

        onMain { manager.setWatchfacePhoto(photo(60, 40)) }
        // Setting the same photo again writes a new UUID, so a reader holding the old one sees a
        // change.
        assertNotEquals(uuid, manager.readCachedBackground(uuid)!!.first)
    }

    @Test
    fun aPhotoWithoutASizeIsNotStored() {
        // The file holds a 1-pixel-wide image, but the photo's declared width of 0 is enough for
        // the manager to refuse it.
        onMain { manager.setWatchfacePhoto(photo(0, 40)) }
        assertEquals("Couldn't set the watch face", ShadowToast.getTextOfLatestToast())
        assertNull(manager.readCachedBackground(null))
    }

    @Test
    fun aDownloadThatCannotBeWrittenLeavesNoEntryAndIsNotTakenAsDone() {
        val folder = Files.createTempDirectory("media").toFile()
        shadowOf(context).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // a full disk
        mediaStore(context, folder, store = object : MediaProvider(folder) {
            // Every file opened for writing is /dev/full, so each write fails for lack of space.
            override fun openFile(uri: Uri, mode: String) = ParcelFileDescriptor.open(File("/dev/full"), ParcelFileDescriptor.MODE_WRITE_ONLY)
        })
        val photo = photo(60, 40)
        // Two failing attempts in a row show a failed save is not recorded as done.
        repeat(2) { assertFalse(onMain { manager.saveToMediaStore(photo, BitmapFactory.decodeFile(photo.uri.path)) }) }
        // No partial or pending file is left behind in the store folder.
        assertEquals(emptyList<String>(), folder.list()!!.toList())
    }

    private fun photo(width: Int, height: Int): Photo {
        val file = File.createTempFile("photo", ".png")
        // maxOf keeps the bitmap at least 1 pixel wide, so a Photo can declare width 0 while its
        // file is still a real image.
        val bitmap = Bitmap.createBitmap(maxOf(width, 1), height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Photo(
            uri = Uri.fromFile(file), width = width, height = height, time = ZonedDateTime.now(),
            filename = file.name, mediaType = "image/png".toMediaType()
        )
    }

}
