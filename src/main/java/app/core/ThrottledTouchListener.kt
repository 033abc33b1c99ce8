/*
 * Turns a down-up touch into one hit-tested click, then ignores further ups on the target view for
 * 500 ms.
 */
package app.core

import android.view.MotionEvent
import android.view.View

internal class ThrottledTouchListener(
    val targetView: View,
    val clickAction: (View, Float, Float) -> Boolean,
) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        return when (event.action) {
            // Down is consumed so the view keeps getting the rest of this gesture, including up.
            MotionEvent.ACTION_DOWN -> true
            MotionEvent.ACTION_UP -> {
                if (targetView.isClickable) {
                    targetView.isClickable = false
                    // The click action's result is returned as whether the touch was consumed.
                    clickAction(view!!, event.x, event.y).also {
                        // Blocks further clicks for a short time.
                        targetView.postDelayed({ targetView.isClickable = true }, 500)
                    }
                } else false
            }
            else -> false
        }
    }
}
