// Stand-in for androidx.wear.watchface.WatchFace, WatchFace.EditorDelegate and WatchFaceType
// (androidx.wear.watchface:watchface, not served).
package androidx.wear.watchface

import android.content.ComponentName
import android.graphics.Bitmap
import androidx.wear.watchface.complications.data.ComplicationData
import androidx.wear.watchface.style.CurrentUserStyleRepository
import androidx.wear.watchface.style.UserStyle
import androidx.wear.watchface.style.UserStyleSchema
import java.time.Instant
import java.time.ZoneId
import kotlinx.coroutines.CompletableDeferred

/** Whether a face is analog or digital. */
object WatchFaceType {
    const val ANALOG = 0
    const val DIGITAL = 1
}

/** A watch face: its [WatchFaceType] and its renderer. */
class WatchFace(val watchFaceType: Int, val renderer: Renderer) {

    /** What an editor, or the system taking a screenshot, reaches of a running face. */
    interface EditorDelegate {
        val userStyleSchema: UserStyleSchema
        var userStyle: UserStyle
        val complicationSlotsManager: ComplicationSlotsManager
        val previewReferenceInstant: Instant

        /** Draws a frame at [instant], with [slotIdToComplicationData] in its slots for this frame only. */
        fun renderWatchFaceToBitmap(
            renderParameters: RenderParameters,
            instant: Instant,
            slotIdToComplicationData: Map<Int, ComplicationData>?
        ): Bitmap
    }

    internal fun createEditorDelegate(
        repository: CurrentUserStyleRepository,
        slots: ComplicationSlotsManager
    ) = object : EditorDelegate {
        override val userStyleSchema get() = repository.schema
        override var userStyle: UserStyle
            get() = repository.userStyle.value
            set(value) = repository.updateUserStyle(value)
        override val complicationSlotsManager = slots
        override val previewReferenceInstant: Instant = Instant.parse("2020-10-21T10:09:30Z")

        override fun renderWatchFaceToBitmap(
            renderParameters: RenderParameters,
            instant: Instant,
            slotIdToComplicationData: Map<Int, ComplicationData>?
        ): Bitmap {
            val previous = slots.complicationSlots.mapValues { it.value.renderer.getData() }
            slotIdToComplicationData?.forEach { (id, data) -> slots.complicationSlots[id]?.renderer?.loadData(data, false) }
            try {
                return renderer.takeScreenshot(instant.atZone(ZoneId.systemDefault()), renderParameters)
            } finally {
                previous.forEach { (id, data) -> slots.complicationSlots.getValue(id).renderer.loadData(data, false) }
            }
        }
    }

    companion object {
        private val editorDelegates = HashMap<ComponentName, CompletableDeferred<EditorDelegate>>()

        /** The delegate of the face [componentName] names, completed once that face has started. */
        @JvmStatic
        fun getOrCreateEditorDelegate(componentName: ComponentName): CompletableDeferred<EditorDelegate> =
            synchronized(editorDelegates) { editorDelegates.getOrPut(componentName) { CompletableDeferred() } }

        /** Hands a started face's delegate to those waiting for it; a face started again replaces the old one. */
        internal fun registerEditorDelegate(componentName: ComponentName, delegate: EditorDelegate) {
            synchronized(editorDelegates) {
                val waiting = editorDelegates[componentName]
                if (waiting == null || !waiting.complete(delegate)) editorDelegates[componentName] = CompletableDeferred(delegate)
            }
        }

        internal fun removeEditorDelegate(componentName: ComponentName) {
            synchronized(editorDelegates) { editorDelegates.remove(componentName) }
        }
    }
}
