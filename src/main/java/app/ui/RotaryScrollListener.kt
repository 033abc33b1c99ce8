/*
 * Turns rotary-encoder scroll events into a callback with a target view and a pixel delta; all
 * other motion events pass through unhandled.
 */
package app.ui

import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.core.view.ViewConfigurationCompat
import androidx.viewpager2.widget.ViewPager2

internal class RotaryScrollListener(
    private val pager: ViewPager2,
    private val onScroll: (View?, Float) -> Unit) : View.OnGenericMotionListener
{
    override fun onGenericMotion(v: View, event: MotionEvent): Boolean {

        return when {
            event.action == MotionEvent.ACTION_SCROLL &&
            event.isFromSource(InputDevice.SOURCE_ROTARY_ENCODER) -> {

                // The sign is flipped relative to the raw axis value.
                val inputScrollDelta = -event.getAxisValue(MotionEvent.AXIS_SCROLL)
                // The scaled factor converts axis units to pixels, e.g. axis value 1.0 with factor
                // 64 gives a delta of -64.
                val scrollFactor = ViewConfigurationCompat.getScaledVerticalScrollFactor(
                    ViewConfiguration.get(v.context), v.context)
                val scrollDelta = inputScrollDelta * scrollFactor

                // The target is found by focus search from v: forward on the first page, backward
                // on any other; it may be null.
                onScroll(
                    v.focusSearch(
                        when(pager.currentItem){
                            0 -> View.FOCUS_FORWARD
                            else -> View.FOCUS_BACKWARD
                        }), scrollDelta)

                // Returning true consumes the event; returning false lets other handlers receive
                // it.
                true
            }
            else -> false
        }
    }
}
