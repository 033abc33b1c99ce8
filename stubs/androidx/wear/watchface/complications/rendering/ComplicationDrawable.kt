// Stand-in for androidx.wear.watchface.complications.rendering.ComplicationDrawable and ComplicationStyle
// (androidx.wear.watchface:watchface-complications-rendering, not served).
package androidx.wear.watchface.complications.rendering

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import androidx.wear.watchface.complications.data.ComplicationData
import androidx.wear.watchface.complications.data.ComplicationText
import androidx.wear.watchface.complications.data.LongTextComplicationData
import androidx.wear.watchface.complications.data.MonochromaticImageComplicationData
import androidx.wear.watchface.complications.data.NoDataComplicationData
import androidx.wear.watchface.complications.data.PhotoImageComplicationData
import androidx.wear.watchface.complications.data.RangedValueComplicationData
import androidx.wear.watchface.complications.data.ShortTextComplicationData
import androidx.wear.watchface.complications.data.SmallImageComplicationData
import java.time.Instant

/** Colours a [ComplicationDrawable] draws with. */
class ComplicationStyle {
    var backgroundColor: Int = Color.BLACK
    var borderColor: Int = Color.WHITE
    var textColor: Int = Color.WHITE
    var titleColor: Int = Color.LTGRAY
    var iconColor: Int = Color.WHITE
    var rangedValuePrimaryColor: Int = Color.WHITE
}

/**
 * Draws complication data in its bounds: a round background with a border, the data's image or icon,
 * its text and title, and a ranged value's arc.
 */
class ComplicationDrawable(private val context: Context) : Drawable() {
    val activeStyle = ComplicationStyle()
    val ambientStyle = ComplicationStyle().apply { borderColor = Color.GRAY; textColor = Color.LTGRAY; iconColor = Color.LTGRAY }
    var complicationData: ComplicationData = NoDataComplicationData()
        private set
    var currentTime: Instant = Instant.now()
    var isInAmbientMode = false
    private val paint = Paint().apply { isAntiAlias = true }

    /**
     * The async flag is ignored and icons are not preloaded. The library loads the data's images
     * in the background when the flag is true.
     */
    fun setComplicationData(complicationData: ComplicationData, loadDrawablesAsync: Boolean) {
        this.complicationData = complicationData
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        var text: ComplicationText? = null
        var title: ComplicationText? = null
        var icon: Icon? = null
        var image: Icon? = null
        var range: Float? = null
        when (val data = complicationData) {
            is ShortTextComplicationData -> { text = data.text; title = data.title; icon = data.monochromaticImage?.image }
            is LongTextComplicationData -> { text = data.text; title = data.title; icon = data.monochromaticImage?.image }
            is RangedValueComplicationData -> {
                text = data.text; title = data.title; icon = data.monochromaticImage?.image
                range = if (data.max > data.min) ((data.value - data.min) / (data.max - data.min)).coerceIn(0f, 1f) else 0f
            }
            is MonochromaticImageComplicationData -> icon = data.monochromaticImage.image
            is SmallImageComplicationData -> image = data.smallImage.image
            is PhotoImageComplicationData -> image = data.photoImage
            else -> return
        }
        val style = if (isInAmbientMode) ambientStyle else activeStyle
        val box = RectF(bounds)
        val radius = minOf(box.width(), box.height()) / 2f
        val clip = Path().apply { addRoundRect(box, radius, radius, Path.Direction.CW) }
        paint.style = Paint.Style.FILL
        paint.color = style.backgroundColor
        canvas.drawPath(clip, paint)
        if (image != null && !isInAmbientMode) {
            // Icons are loaded synchronously on every draw, on the drawing thread. The library
            // keeps the drawables it has loaded instead of loading them again for each frame.
            image.loadDrawable(context)?.let {
                canvas.save()
                canvas.clipPath(clip)
                it.bounds = bounds
                it.draw(canvas)
                canvas.restore()
            }
        }
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = box.width() * 0.03f
        paint.color = style.borderColor
        canvas.drawPath(clip, paint)
        if (range != null) {
            paint.color = style.rangedValuePrimaryColor
            paint.strokeWidth = box.width() * 0.06f
            val inset = paint.strokeWidth
            canvas.drawArc(RectF(box).apply { inset(inset, inset) }, -90f, 360f * range, false, paint)
        }
        // Icon above the text, title below it; each in a third of the height when all are there.
        val lines = listOfNotNull(icon, text, title).size
        var top = box.top + box.height() * (1 - lines / 3.5f) / 2
        val line = box.height() / 3.5f
        icon?.loadDrawable(context)?.let {
            val size = line * 0.9f
            it.setBounds((box.centerX() - size / 2).toInt(), top.toInt(), (box.centerX() + size / 2).toInt(), (top + size).toInt())
            it.setTint(style.iconColor)
            it.draw(canvas)
            top += line
        }
        paint.style = Paint.Style.FILL
        paint.textAlign = Paint.Align.CENTER
        for ((value, color, size) in listOf(Triple(text, style.textColor, 0.8f), Triple(title, style.titleColor, 0.6f))) {
            value ?: continue
            paint.color = color
            paint.textSize = line * size
            canvas.drawText(value.getTextAt(context.resources, currentTime).toString(), box.centerX(), top + line * 0.8f, paint)
            top += line
        }
    }

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    @Deprecated("Deprecated in Drawable")
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
