package common

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.photos.ui.ItemSource

/** The edges of an item in a one-column list: every item is in the start column, the first in the top row. */
class RecyclerItemSource : ItemSource {
    override fun offsets(parent: RecyclerView, view: View, flags: Int): Int =
        flags or 0x1000 or if (parent.getChildAdapterPosition(view) == 0) 0x100 else 0
}
