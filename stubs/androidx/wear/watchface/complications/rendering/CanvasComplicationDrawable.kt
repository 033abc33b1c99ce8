// Stand-in for androidx.wear.watchface.complications.rendering.CanvasComplicationDrawable
// (androidx.wear.watchface:watchface-complications-rendering, not served).
package androidx.wear.watchface.complications.rendering

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.wear.watchface.CanvasComplication
import androidx.wear.watchface.DrawMode
import androidx.wear.watchface.RenderParameters
import androidx.wear.watchface.WatchState
import androidx.wear.watchface.complications.data.ComplicationData
import androidx.wear.watchface.style.WatchFaceLayer
import java.time.ZonedDateTime

/** Draws a slot's complication data with a [ComplicationDrawable], in the COMPLICATIONS layer. */
open class CanvasComplicationDrawable(
    drawable: ComplicationDrawable,
    watchState: WatchState,
    private val invalidateCallback: CanvasComplication.InvalidateCallback
) : CanvasComplication {
    private val drawableCallback = object : Drawable.Callback {
        override fun invalidateDrawable(who: Drawable) = invalidateCallback.onInvalidate()
        override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {}
        override fun unscheduleDrawable(who: Drawable, what: Runnable) {}
    }

    open var drawable: ComplicationDrawable = drawable
        set(value) {
            // The new drawable takes over the data, else the slot stays blank until the next update.
            value.setComplicationData(field.complicationData, false)
            field = value
            value.callback = drawableCallback
            invalidateCallback.onInvalidate()
        }

    /**
     * The watch state is not read. The library's drawable uses it for low-bit ambient and burn-in
     * protection, which this stub never applies.
     */
    init {
        drawable.callback = drawableCallback
    }

    /**
     * The slot id is ignored. The library uses it to draw the slot as pressed after a recent tap.
     */
    override fun render(canvas: Canvas, bounds: Rect, zonedDateTime: ZonedDateTime, renderParameters: RenderParameters, slotId: Int) {
        if (!renderParameters.watchFaceLayers.contains(WatchFaceLayer.COMPLICATIONS)) return
        drawable.isInAmbientMode = renderParameters.drawMode == DrawMode.AMBIENT
        drawable.bounds = bounds
        drawable.currentTime = zonedDateTime.toInstant()
        drawable.draw(canvas)
    }

    override fun drawHighlight(canvas: Canvas, bounds: Rect, zonedDateTime: ZonedDateTime, color: Int) {
        val paint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = 3f
            this.color = color
        }
        val radius = minOf(bounds.width(), bounds.height()) / 2f + 3f
        canvas.drawRoundRect(
            bounds.left - 3f, bounds.top - 3f, bounds.right + 3f, bounds.bottom + 3f, radius, radius, paint
        )
    }

    override fun getData(): ComplicationData = drawable.complicationData

    override fun loadData(complicationData: ComplicationData, loadDrawablesAsynchronous: Boolean) {
        drawable.setComplicationData(complicationData, loadDrawablesAsynchronous)
    }
}
