/*
 * Turns rotary-encoder scroll events into a scale change on the image view while keeping its
 * current center. Every other motion event is left unhandled by returning false.
 */
package app.photos.ui

import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.dorvirix.photos.util.view.LoadingScaleImageView
import androidx.core.view.ViewConfigurationCompat
import kotlin.math.max
import kotlin.math.min

/**
 * Zooms the photo when a rotary encoder is scrolled.
 */
internal class ZoomOnScrollListener(private val view: LoadingScaleImageView) : View.OnGenericMotionListener {

    override fun onGenericMotion(v: View, event: MotionEvent): Boolean {
        return if (event.action == MotionEvent.ACTION_SCROLL && event.isFromSource(InputDevice.SOURCE_ROTARY_ENCODER)) {
            val vScroll = -event.getAxisValue(MotionEvent.AXIS_SCROLL)
            val vTicks = vScroll * ViewConfigurationCompat.getScaledVerticalScrollFactor(
                ViewConfiguration.get(v.context), v.context)

            val maxScale = view.maxScale
            val minScale = view.minScale

            val center = view.center
            val scale = view.scale + (vTicks / 1000)
            val effectiveZoom = (maxScale - minScale)
            // Take scale 1.0, a scale range of 3.0 and 50 ticks. The scale becomes 1.05, the
            // factor is 1.05 / 3 × 0.08 = 0.028, and the resulting 1.078 is then clamped between
            // min and max.
            val factor = (scale / effectiveZoom) * 0.08f
            val zoomed = if (vTicks < 0) scale - factor else scale + factor

            val newScale = min(max(zoomed, minScale), maxScale)
            view.setScaleAndCenter(newScale, center)
            true
        } else false
    }
}
