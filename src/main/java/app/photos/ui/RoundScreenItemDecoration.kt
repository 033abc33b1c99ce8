/*
 * Widens every item's left and right offsets by the same inset, but only on round screens;
 * elsewhere offsets stay unchanged.
 */
package app.photos.ui

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Adds extra horizontal margin on round screens.
 */
class RoundScreenItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val roundScreen: Boolean = context.resources.configuration.isScreenRound

    // An eighth of the screen width
    private val sideInset: Int = with(Resources.getSystem().displayMetrics) {
        (widthPixels * 0.125f).toInt()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (roundScreen) {
            outRect.left += sideInset
            outRect.right += sideInset
        }
    }
}
