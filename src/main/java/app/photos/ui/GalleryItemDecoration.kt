package app.photos.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorvirix.photos.R

/**
 * Handles grid offsets for the photos RecyclerView.
 */
class GalleryItemDecoration(
    private val flags: Int,
    private val itemSource: ItemSource
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Edge flags come back as a bitmask; each check below needs all of its bits set.
        val offsets = itemSource.offsets(parent, view, flags)
        // Only start and top edges get a margin, and it replaces any existing offset on that side.
        with(view.resources) {
            with(itemSource) {
                val galleryMargin = getDimensionPixelSize(R.dimen.gallery_item_margin)

                // Item on the start edge of the grid
                if ((offsets and 0x1010) == 0x1010) {
                    // In RTL layouts the start edge is on the right.
                    if (parent.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                        outRect.right = galleryMargin
                    } else {
                        outRect.left = galleryMargin
                    }
                }
                // Item on the top edge of the grid
                if ((offsets and 0x101) == 0x101) {
                    outRect.top = galleryMargin
                }
            }
        }
    }
}
