package app.binding

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View

/**
 * The layouts' binding adapters.
 */
object ViewBindingAdapters {

    /** Fades [view] in from [fromAlpha] over [duration] ms, back and forth while [repeat]. */
    @JvmStatic
    fun animateAlpha(view: View, fromAlpha: Float, duration: Long, repeat: Boolean, reverse: Boolean) {
        ObjectAnimator.ofFloat(view, View.ALPHA, fromAlpha, 1f).apply {
            this.duration = duration
            if (repeat) repeatCount = ValueAnimator.INFINITE
            repeatMode = if (reverse) ValueAnimator.REVERSE else ValueAnimator.RESTART
        }.start()
    }

    /** VISIBLE when [visible], else GONE. */
    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Moves [view] up by the list's scroll [offset] px, so it scrolls away with the list. */
    @JvmStatic
    fun setScrollOffset(view: View, offset: Float) {
        view.translationY = -offset
    }
}
