package app.photos.ui

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Where an item sits, for GalleryItemDecoration: the requested [flags] plus 0x100 when the item is
 * in the top row and 0x1000 when it is in the start column.
 */
interface ItemSource {
    fun offsets(parent: RecyclerView, view: View, flags: Int): Int
}

/** The edges of an item laid out by a GridLayoutManager, from its span lookup. */
class GridOffsetProvider : ItemSource {
    override fun offsets(parent: RecyclerView, view: View, flags: Int): Int {
        val position = parent.getChildAdapterPosition(view)
        val grid = parent.layoutManager as? GridLayoutManager
        if (position == RecyclerView.NO_POSITION || grid == null) return flags
        var edges = 0
        if (grid.spanSizeLookup.getSpanGroupIndex(position, grid.spanCount) == 0) edges = edges or 0x100
        if (grid.spanSizeLookup.getSpanIndex(position, grid.spanCount) == 0) edges = edges or 0x1000
        return flags or edges
    }
}
