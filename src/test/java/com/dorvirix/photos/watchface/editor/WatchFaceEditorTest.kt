/*
 * Starts the watch face, opens whichever activity handles the system editor action, and drives its
 * pager pages, the list selection screen and the complication slot overlay with clicks and
 * synthetic taps. A list choice leaves the editor through startActivityForResult. The test carries
 * it back by handing the list activity's result to the editor with receiveResult. LoggedEvents
 * replaces FirebaseAnalytics.logEvent so that analytics calls land in a list. Previews are read as
 * bitmaps from the editor's ImageViews and compared with the face's own renders and with each
 * other.
 */
package com.dorvirix.photos.watchface.editor

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.wear.watchface.DrawMode
import androidx.wear.watchface.RenderParameters
import androidx.wear.watchface.WatchFace
import androidx.wear.watchface.complications.ComplicationSlotBounds
import androidx.wear.watchface.style.UserStyleSetting.BooleanUserStyleSetting.BooleanOption
import androidx.wear.watchface.style.UserStyleSetting.ComplicationSlotsUserStyleSetting.ComplicationSlotOverlay
import androidx.wear.watchface.style.UserStyleSetting.ComplicationSlotsUserStyleSetting.ComplicationSlotsOption
import androidx.wear.watchface.style.UserStyleSetting.ListUserStyleSetting.ListOption
import androidx.wear.watchface.style.UserStyleSetting.Option
import androidx.wear.watchface.style.WatchFaceLayer
import app.core.ComplicationsViewHolder
import app.databinding.FrameOnlyBinding
import app.events.ComplicationSlotSelected
import com.dorvirix.photos.R
import com.dorvirix.photos.watchface.PhotosAnalogWatchFaceService
import com.google.android.material.chip.Chip
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.provider.FirebaseInitProvider
import contract.ListSelectionContract
import java.time.Duration
import java.util.AbstractMap.SimpleEntry
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import style.StyleIds

/**
 * The system opens the editor of the running face. Pages: 0 colour, 1 dashes, 2 complication slots,
 * 3 second hand, 4 dim. On the 340 px screen the left slot is centred at (102, 170), the bottom one at (170, 251).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w227dp-h227dp-round-watch-hdpi")
class WatchFaceEditorTest {
    private val context = RuntimeEnvironment.getApplication()

    /** What the app logs to Analytics (its measurement service is not on this host). */
    @Implements(FirebaseAnalytics::class)
    class LoggedEvents {
        @Implementation
        fun logEvent(name: String, params: Bundle?) {
            // Events are kept in the companion object, so they are shared by every instance; the
            // tests read only the last entry.
            events += name to params
        }

        companion object {
            val events = mutableListOf<Pair<String, Bundle?>>()
        }
    }

    @Test
    @Config(shadows = [LoggedEvents::class])
    fun aListChoiceRestylesPreviewAndFaceAndASlotTapGetsItASource() {
        val face = startFace()
        val editor = launchEditor()
        val pager = editor.window.decorView.all().filterIsInstance<ViewPager2>().first()
        val overlay = preview(editor, R.id.previewOverlay)

        // Page 3 holds the second hand setting; tapping its chip launches the list screen for a
        // result.
        val list = openList(editor, pager, 3)
        list.window.decorView.all().filterIsInstance<Chip>().first { it.text == context.getString(R.string.watchface_seconds_hide) }.performClick()
        assertTrue(list.isFinishing)
        // The editor's request is taken here, and the list's result is given back as the system
        // would deliver it; without this step the editor never sees the choice.
        shadowOf(editor).receiveResult(shadowOf(editor).nextStartedActivityForResult.intent, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        idle()
        assertEquals(BooleanOption.FALSE.id, face.userStyle.entries.first { it.key.id == StyleIds.secondsStyleId }.value.id)
        val restyled = preview(editor, R.id.previewOverlay)
        assertFalse(overlay.sameAs(restyled))
        // Rendering only the overlay layer at the preview reference instant must match the
        // editor's new preview pixel for pixel, so the preview is drawn by the face's own
        // renderer.
        val next = face.renderWatchFaceToBitmap(
            RenderParameters(DrawMode.INTERACTIVE, setOf(WatchFaceLayer.COMPLICATIONS_OVERLAY)), face.previewReferenceInstant, null
        )
        assertTrue(next.sameAs(restyled))

        pager.setCurrentItem(2, false)
        idle()
        val slots = preview(editor, R.id.previewComplications)
        // (102, 170) is the centre of the left slot. Only that slot changes after the tap: (80,
        // 150) inside it differs, and the bottom slot at (170, 251) does not.
        tap(page(pager, 2), 102f, 170f)
        idle()
        val chosen = preview(editor, R.id.previewComplications)
        assertNotEquals(slots.getPixel(80, 150), chosen.getPixel(80, 150))
        assertEquals(slots.getPixel(170, 251), chosen.getPixel(170, 251))
        // Setting a source logs "watchface_complication_set" with slot id 100 and the names of the
        // photo complication and the app.
        val (event, params) = LoggedEvents.events.last()
        assertEquals("watchface_complication_set", event)
        assertEquals(listOf("100", context.getString(R.string.photo_complication_name), context.getString(R.string.app_name)),
            listOf("complication_id", "complication_name", "complication_app").map { params!!.getString(it) })
    }

    @Test
    fun aResultCarriesTheChosenOptionAndLeavingTheListCarriesNone() {
        val colours = startFace().userStyleSchema.userStyleSettings.first { it.id == StyleIds.colorStyleId }
        val contract = ListSelectionContract()
        // createIntent takes a setting paired with an option; option index 2 becomes the position
        // extra 2, which the list screen opens on.
        val intent = contract.createIntent(context, SimpleEntry(colours, colours.options[2]))
        assertEquals(2, intent.getIntExtra("ListSelectionActivity_value_position", -1))
        val list = Robolectric.buildActivity(ListSelectionActivity::class.java, intent).setup().get()
        list.window.decorView.all().filterIsInstance<Chip>().first { it.text == (colours.options[1] as ListOption).displayName }.performClick()
        // parseResult turns a completed choice into the setting id paired with the chosen option
        // id; leaving with back yields null.
        assertEquals(colours.id to colours.options[1].id, contract.parseResult(shadowOf(list).resultCode, shadowOf(list).resultIntent))
        val left = Robolectric.buildActivity(ListSelectionActivity::class.java, intent).setup().get().apply { onBackPressed() }
        assertNull(contract.parseResult(shadowOf(left).resultCode, shadowOf(left).resultIntent))
    }

    @Test
    fun aTapOutsideAnyEnabledSlotDoesNothingAndTapsAreThrottled() {
        val binding = FrameOnlyBinding(LayoutInflater.from(context).inflate(R.layout.layout_config_screen_complications, null))
        val selected = mutableListOf<Any>()
        val holder = ComplicationsViewHolder(binding) { selected += it }
        // Bounds are fractions of the 340 px frame, so a slot starting at 0.2 spans x 68 to 136
        // and y 136 to 204, centred at (102, 170). The three slots sit side by side: 100 is
        // enabled, 101 is disabled and 102 has a null enabled flag.
        fun overlay(id: Int, enabled: Boolean?, left: Float) = ComplicationSlotOverlay(id, enabled, ComplicationSlotBounds(RectF(left, 0.4f, left + 0.2f, 0.6f)))
        holder.bind(SimpleEntry(null, ComplicationSlotsOption(
            Option.Id("layout"), context.resources, R.string.watchface_layouts_layout_1, R.string.watchface_layouts_layout_1, null,
            listOf(overlay(100, true, 0.2f), overlay(101, false, 0.4f), overlay(102, null, 0.6f))
        )))
        val frame = binding.frameLayout
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(frame)
        idle()
        // The taps at x 30, 170 and 238 land outside all slots, in disabled slot 101 and in slot
        // 102; none of them may select anything, so null counts as not enabled here.
        for (x in listOf(30f, 170f, 238f)) {
            tap(frame, x, 170f)
            // Advancing the clock 600 ms after each tap keeps the throttle from being the reason a
            // tap is ignored.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        }
        assertEquals(emptyList<Any>(), selected)
        tap(frame, 102f, 170f)
        // Both taps share the same uptime, so the second falls inside the throttle window and only
        // one selection of slot 100 is recorded.
        tap(frame, 102f, 170f)
        assertEquals(listOf(ComplicationSlotSelected(100)), selected)
    }

    /** Starts the face, as the watch runs it, and returns what its editors reach of it. */
    private fun startFace(): WatchFace.EditorDelegate {
        // Creating FirebaseInitProvider under the app's authority sets up Firebase before the face
        // starts; then the service is created and its editor delegate is awaited.
        Robolectric.buildContentProvider(FirebaseInitProvider::class.java).create("com.dorvirix.photos.firebaseinitprovider")
        Robolectric.buildService(PhotosAnalogWatchFaceService::class.java).create()
        return runBlocking { WatchFace.getOrCreateEditorDelegate(ComponentName(context, PhotosAnalogWatchFaceService::class.java)).await() }
    }

    /** The activity of the system's editor intent. */
    private fun launchEditor(): Activity {
        val intent = Intent("androidx.wear.watchface.editor.action.WATCH_FACE_EDITOR").setPackage(context.packageName)
        // The editor activity is found from the manifest by its intent action and is then built by
        // class name.
        val name = context.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity::class.java), intent).setup().get().also { idle() }
    }

    /** Turns to [position] and taps its chip; returns the list screen the editor asked for. */
    private fun openList(editor: Activity, pager: ViewPager2, position: Int): Activity {
        pager.setCurrentItem(position, false)
        idle()
        // The request is only peeked, so it stays queued for nextStartedActivityForResult in the
        // calling test.
        page(pager, position).requireViewById<Chip>(R.id.selection).performClick()
        val request = shadowOf(editor).peekNextStartedActivityForResult().intent
        return Robolectric.buildActivity(ListSelectionActivity::class.java, request).setup().get().also { idle() }
    }

    /**
     * ViewPager2 keeps its pages in an internal RecyclerView, its first child. The page must
     * already be laid out, or !! throws.
     */
    private fun page(pager: ViewPager2, position: Int) = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(position)!!.itemView

    private fun preview(editor: Activity, id: Int): Bitmap = (editor.requireViewById<ImageView>(id).drawable as BitmapDrawable).bitmap

    /**
     * Lists the view and all its descendants depth first, each parent before its children.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    private fun tap(view: View, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        // DOWN and UP carry the same timestamps, so each tap has zero duration and no meta state.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
