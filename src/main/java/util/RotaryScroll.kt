package util

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.ui.RotaryScrollListener
import kotlin.math.roundToInt

object RotaryScroll {
    /** The crown over the pager: [onScroll] gets the view its focus search finds and the scroll in px. */
    fun configure(pager: ViewPager2, onScroll: (View?, Float) -> Unit) =
        pager.setOnGenericMotionListener(RotaryScrollListener(pager, onScroll))

    /** Scrolls the view found by the crown's scroll. */
    val scrollBy: (View?, Float) -> Unit = { view, delta -> view?.scrollBy(0, delta.roundToInt()) }
}
