/*
 * Row holder for the complication-slots style option. bind keeps the option's enabled overlays,
 * and a throttled touch listener on the frame layout hands each tap to ComplicationHitTester,
 * which reads bounds and overlays from this holder. computeTouchArea maps a slot's normalized
 * bounds, optionally grown by margins, into pixels of a given rect.
 */
package app.core

import android.graphics.Rect
import android.graphics.RectF
import androidx.wear.watchface.complications.ComplicationSlotBounds
import androidx.wear.watchface.complications.data.ComplicationType
import androidx.wear.watchface.style.UserStyleSetting.ComplicationSlotsUserStyleSetting.ComplicationSlotOverlay
import androidx.wear.watchface.style.UserStyleSetting.ComplicationSlotsUserStyleSetting.ComplicationSlotsOption
import app.databinding.FrameBindingBase
import kotlin.collections.Map.Entry

internal class ComplicationsViewHolder(
    binding: FrameBindingBase,
    val clickListener: (Any) -> Unit,
) : ConfigViewHolder(binding) {
    /**
     * Filled by the hit tester on every tap; only its width and height feed computeTouchArea.
     */
    val bounds = Rect()
    var overlays: List<ComplicationSlotOverlay> = emptyList()

    init {
        val layout = binding.frameLayout
        val hitTester = ComplicationHitTester(this)
        // The throttled listener acts only while the layout is clickable, so this must be true for
        // the first tap to count.
        layout.isClickable = true
        layout.setOnTouchListener(ThrottledTouchListener(layout, hitTester))
    }

    override fun bind(entry: Entry<*, *>) {
        val value = entry.value as ComplicationSlotsOption
        // Only overlays whose enabled is exactly true are kept; null counts as disabled.
        this.overlays = value.complicationSlotOverlays.filter {
            it.enabled == true
        }
    }

    companion object {

        /**
         * Example: a slot spanning 0.1 to 0.3 horizontally with a left margin of 0.2 becomes -0.1
         * to 0.3, is clamped to 0 to 0.3, and on a 400-pixel-wide rect maps to 0 to 120. The !!
         * throws if the slot has no bounds or margin for the type.
         */
        fun computeTouchArea(
            bounds: Rect,
            slot: ComplicationSlotBounds,
            complicationType: ComplicationType,
            applyMargins: Boolean
        ): RectF {
            val touchArea = RectF(
                slot.perComplicationTypeBounds[complicationType]!!
            )
            if (applyMargins) {
                val margin: RectF = slot.perComplicationTypeMargins[complicationType]!!
                touchArea.set(
                    touchArea.left - margin.left,
                    touchArea.top - margin.top,
                    touchArea.right + margin.right,
                    touchArea.bottom + margin.bottom
                )
            }
            // Clamps the touch area to the unit square.
            touchArea.intersect(UNIT_RECT)
            return RectF(
                touchArea.left * bounds.width(),
                touchArea.top * bounds.height(),
                touchArea.right * bounds.width(),
                touchArea.bottom * bounds.height()
            )
        }

        val UNIT_RECT = RectF(0f, 0f, 1f, 1f)
    }
}
