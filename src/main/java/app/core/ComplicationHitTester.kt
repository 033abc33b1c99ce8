/*
 * Decides whether a touch lands on an enabled complication slot of the owning view holder and, if
 * it does, sends that slot's id to the holder's click listener. It refreshes the holder's shared
 * bounds rect, then tests the overlays in list order, and the first one hit wins.
 */
package app.core

import android.view.View
import androidx.wear.watchface.complications.ComplicationSlotBounds
import androidx.wear.watchface.complications.data.ComplicationType
import androidx.wear.watchface.style.UserStyleSetting.ComplicationSlotsUserStyleSetting.ComplicationSlotOverlay
import app.events.ComplicationSlotSelected

internal class ComplicationHitTester(
    private val owner: ComplicationsViewHolder,
) : (View, Float, Float) -> Boolean {
    override fun invoke(view: View, x: Float, y: Float): Boolean {
        fun findOverlay(): ComplicationSlotOverlay? {
            // Overwrites owner.bounds in place. When the view has no visible part, no overlay can
            // match.
            if (view.getGlobalVisibleRect(owner.bounds)) {
                return owner.overlays.firstOrNull { overlay ->
                    fun ComplicationSlotBounds.hitsBounds(): Boolean {
                        val area = ComplicationsViewHolder.computeTouchArea(
                            owner.bounds, this, ComplicationType.EMPTY, false
                        )
                        return area.contains(x, y)
                    }

                    fun ComplicationSlotBounds.hitsBoundsWithMargins(): Boolean {
                        val area = ComplicationsViewHolder.computeTouchArea(
                            owner.bounds, this, ComplicationType.EMPTY, true
                        )
                        return area.contains(x, y)
                    }

                    // The area grown by margins is tested first, and only the EMPTY type's bounds
                    // are used. An overlay without slot bounds never matches.
                    overlay.complicationSlotBounds?.run { hitsBoundsWithMargins() || hitsBounds() } ?: false
                }
            }

            return null
        }

        // Returning false tells the touch listener that the touch was not consumed.
        val overlay = findOverlay() ?: return false
        owner.clickListener(ComplicationSlotSelected(overlay.complicationSlotId))
        return true
    }
}
