// Stand-in for androidx.wear.watchface.ComplicationSlot, CanvasComplication and CanvasComplicationFactory
// (androidx.wear.watchface:watchface, not served).
package androidx.wear.watchface

import android.graphics.Canvas
import android.graphics.Rect
import androidx.wear.watchface.complications.ComplicationSlotBounds
import androidx.wear.watchface.complications.DefaultComplicationDataSourcePolicy
import androidx.wear.watchface.complications.data.ComplicationData
import androidx.wear.watchface.complications.data.ComplicationType
import java.time.ZonedDateTime

/** Draws one slot's complication data. */
interface CanvasComplication {
    fun interface InvalidateCallback {
        fun onInvalidate()
    }

    fun render(canvas: Canvas, bounds: Rect, zonedDateTime: ZonedDateTime, renderParameters: RenderParameters, slotId: Int)

    fun drawHighlight(canvas: Canvas, bounds: Rect, zonedDateTime: ZonedDateTime, color: Int)

    fun getData(): ComplicationData

    fun loadData(complicationData: ComplicationData, loadDrawablesAsynchronous: Boolean)
}

fun interface CanvasComplicationFactory {
    fun create(watchState: WatchState, invalidateCallback: CanvasComplication.InvalidateCallback): CanvasComplication
}

/** A place on the face for a complication; its renderer is made by the factory when the face starts. */
class ComplicationSlot private constructor(
    val id: Int,
    val canvasComplicationFactory: CanvasComplicationFactory,
    val supportedTypes: List<ComplicationType>,
    val defaultDataSourcePolicy: DefaultComplicationDataSourcePolicy,
    val complicationSlotBounds: ComplicationSlotBounds
) {
    var enabled = true
    lateinit var renderer: CanvasComplication
        private set

    internal fun init(watchState: WatchState, invalidateCallback: CanvasComplication.InvalidateCallback) {
        renderer = canvasComplicationFactory.create(watchState, invalidateCallback)
    }

    /** The slot's bounds on a [screen] for the type of data it holds. */
    fun computeBounds(screen: Rect): Rect {
        val unit = complicationSlotBounds.perComplicationTypeBounds.getValue(renderer.getData().type)
        return Rect(
            (screen.left + unit.left * screen.width()).toInt(), (screen.top + unit.top * screen.height()).toInt(),
            (screen.left + unit.right * screen.width()).toInt(), (screen.top + unit.bottom * screen.height()).toInt()
        )
    }

    fun render(canvas: Canvas, zonedDateTime: ZonedDateTime, renderParameters: RenderParameters) {
        renderer.render(canvas, computeBounds(Rect(0, 0, canvas.width, canvas.height)), zonedDateTime, renderParameters, id)
    }

    fun renderHighlightLayer(canvas: Canvas, zonedDateTime: ZonedDateTime, renderParameters: RenderParameters) {
        val highlightLayer = renderParameters.highlightLayer ?: return
        // Only the highlight of every slot is drawn here; in the library the highlight is also
        // drawn when the highlighted element is a single complication slot whose id matches this
        // slot's id, which this stub cannot express.
        if (highlightLayer.highlightedElement == RenderParameters.HighlightedElement.AllComplicationSlots) {
            renderer.drawHighlight(canvas, computeBounds(Rect(0, 0, canvas.width, canvas.height)), zonedDateTime, highlightLayer.highlightTint)
        }
    }

    class Builder internal constructor(
        private val id: Int,
        private val canvasComplicationFactory: CanvasComplicationFactory,
        private val supportedTypes: List<ComplicationType>,
        private val defaultDataSourcePolicy: DefaultComplicationDataSourcePolicy,
        private val bounds: ComplicationSlotBounds
    ) {
        fun build() = ComplicationSlot(id, canvasComplicationFactory, supportedTypes, defaultDataSourcePolicy, bounds)
    }

    companion object {
        @JvmStatic
        fun createRoundRectComplicationSlotBuilder(
            id: Int,
            canvasComplicationFactory: CanvasComplicationFactory,
            supportedTypes: List<ComplicationType>,
            defaultDataSourcePolicy: DefaultComplicationDataSourcePolicy,
            bounds: ComplicationSlotBounds
        ) = Builder(id, canvasComplicationFactory, supportedTypes, defaultDataSourcePolicy, bounds)
    }
}
