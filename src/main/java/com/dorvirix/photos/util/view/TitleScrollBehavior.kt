/*
 * Slides a title view up and fades it out as a RecyclerView beside it in a CoordinatorLayout
 * scrolls vertically. translationY follows the consumed scroll and never goes above 0. Alpha drops
 * from 1 to 0 over the first twelfth of the child's height.
 */
package com.dorvirix.photos.util.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.min

class TitleScrollBehavior : CoordinatorLayout.Behavior<View> {

    /**
     * Used when the behavior is named in a layout XML file.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor() : super()

    override fun layoutDependsOn(
        parent: CoordinatorLayout,
        child: View,
        dependency: View
    ): Boolean {
        return dependency is RecyclerView
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean = axes == ViewCompat.SCROLL_AXIS_VERTICAL

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        // Pulling past the top shows the title fully again
        val y: Float = if( dyUnconsumed < 0 && child.translationY < 0 ){
            0f
        } else {
            // Example: translationY -10 and dyConsumed 30 give -40. Then dyConsumed -50 gives
            // min(0, 10), which is 0. There is no lower limit, so the title keeps moving up as the
            // list scrolls.
            min(
                0f,
                child.translationY - dyConsumed
            )
        }

        child.translationY = y

        // child.height / 12 is integer division. Example: height 240 gives 20, so y -10 gives
        // alpha 0.5 and y -20 gives 0; lower values are clamped to 0.
        val alpha: Float = y / (child.height / 12) + 1f

        child.alpha = alpha.coerceIn(0f, 1f)
    }
}
