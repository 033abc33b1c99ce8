/*
 * Checks the photo complication data source end to end: the service is created and bound as the
 * system would bind it, asked for data through its wire interface, and its answers are converted
 * back to API ComplicationData. Before a face photo is set it serves a placeholder resource; after
 * PhotoManager stores a solid red PNG it serves that image, in updates and in previews alike. A
 * third test sends the update receiver's broadcast with and without its arguments and inspects the
 * broadcasts Robolectric recorded.
 */
package com.dorvirix.photos.complication

import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Looper
import android.support.wearable.complications.IComplicationManager
import android.support.wearable.complications.IComplicationProvider
import androidx.wear.watchface.complications.data.ComplicationData
import androidx.wear.watchface.complications.data.ComplicationType
import androidx.wear.watchface.complications.data.PhotoImageComplicationData
import androidx.wear.watchface.complications.data.toApiComplicationData
import androidx.wear.watchface.complications.datasource.ComplicationDataSourceService
import androidx.wear.watchface.complications.datasource.ComplicationDataSourceUpdateRequester
import app.photo.Photo
import app.watchface.PhotoManager
import com.dorvirix.photos.R
import com.dorvirix.photos.onMain
import com.google.firebase.provider.FirebaseInitProvider
import java.io.File
import java.time.ZonedDateTime
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoDataSourceServiceTest {
    private val context = RuntimeEnvironment.getApplication()
    private val updateAll = ComplicationDataSourceUpdateRequester.ACTION_REQUEST_UPDATE_ALL

    @Test
    fun servesThePlaceholderThenTheFacePhoto() {
        val provider = bind()
        assertPlaceholder(request(provider, ComplicationType.PHOTO_IMAGE))
        assertPlaceholder(provider.getComplicationPreviewData(ComplicationType.PHOTO_IMAGE.toWireComplicationType()).toApiComplicationData())

        // Stores the face photo the way the app's action does; the next update and preview must
        // then carry the red bitmap instead of the placeholder.
        onMain { PhotoManager(context, null, null).setWatchfacePhoto(photo()) }
        assertPhoto(request(provider, ComplicationType.PHOTO_IMAGE))
        assertPhoto(provider.getComplicationPreviewData(ComplicationType.PHOTO_IMAGE.toWireComplicationType()).toApiComplicationData())
    }

    @Test
    fun aRequestOfAnotherTypeGetsNoData() {
        assertNull(request(bind(), ComplicationType.SHORT_TEXT)) // the system is told there is nothing to show
    }

    @Test
    fun theReceiverAsksForAnUpdateOfTheServiceOnlyWithItsArguments() {
        val component = ComponentName(context, PhotoDataSourceService::class.java)
        val receiver = Intent(context, ComplicationUpdateReceiver::class.java)
        // Without the arguments extra the receiver must not ask for an update, so no update-all
        // broadcast may appear in the recorded list.
        context.sendBroadcast(receiver)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(context).broadcastIntents.none { it.action == updateAll })

        // putExtra adds to the same intent sent above; now it names the service's component, and
        // exactly one update-all request should follow, as single checks.
        context.sendBroadcast(receiver.putExtra("ComplicationToggleReceiver_arguments", ComplicationRefreshArgs(component)))
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(context).broadcastIntents.single { it.action == updateAll }
        @Suppress("DEPRECATION")
        assertEquals(component, request.getParcelableExtra<ComponentName>(ComplicationDataSourceUpdateRequester.EXTRA_PROVIDER_COMPONENT))
    }

    /** Bound as the system binds it; the service component injects its fields. */
    private fun bind(): IComplicationProvider {
        // Firebase starts first, as it would with the process, before the service is created.
        Robolectric.buildContentProvider(FirebaseInitProvider::class.java).create("com.dorvirix.photos.firebaseinitprovider")
        val intent = Intent(ComplicationDataSourceService.ACTION_COMPLICATION_UPDATE_REQUEST)
        val controller = Robolectric.buildService(PhotoDataSourceService::class.java, intent)
        // onBind returns the data source's binder; asInterface gives the wire provider interface
        // over it.
        return IComplicationProvider.Stub.asInterface(controller.create().get().onBind(intent))
    }

    private fun request(provider: IComplicationProvider, type: ComplicationType): ComplicationData? {
        // Result wraps the answer so that a null from the service, as for SHORT_TEXT, can be told
        // apart from no answer yet.
        var answer: Result<ComplicationData?>? = null
        provider.onUpdate(1, type.toWireComplicationType(), object : IComplicationManager.Stub() {
            override fun updateComplicationData(id: Int, data: android.support.wearable.complications.ComplicationData?) {
                answer = Result.success(data?.toApiComplicationData())
            }
        })
        // Polls at most 100 times, idling the main looper and sleeping 5 ms each time; if the
        // service never answers, answer stays null and the !! below throws.
        repeat(100) { if (answer == null) shadowOf(Looper.getMainLooper()).idle().also { Thread.sleep(5) } }
        return answer!!.getOrThrow()
    }

    private fun assertPlaceholder(data: ComplicationData?) {
        // The cast throws if the data is not a photo image; the placeholder is a resource icon
        // pointing at bg_placeholder.
        val image = (data as PhotoImageComplicationData).photoImage
        assertEquals(Icon.TYPE_RESOURCE, image.type)
        assertEquals(R.drawable.bg_placeholder, image.resId)
    }

    private fun assertPhoto(data: ComplicationData?) {
        val image = (data as PhotoImageComplicationData).photoImage
        // The PNG is red throughout, so any pixel inside the decoded bitmap, such as (5, 5), must
        // be red.
        assertEquals(Color.RED, (image.loadDrawable(context) as BitmapDrawable).bitmap.getPixel(5, 5))
    }

    private fun photo(): Photo {
        val file = File.createTempFile("photo", ".png")
        val bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Photo(uri = Uri.fromFile(file), width = 60, height = 40, time = ZonedDateTime.now(), filename = file.name, mediaType = "image/png".toMediaType())
    }

}
