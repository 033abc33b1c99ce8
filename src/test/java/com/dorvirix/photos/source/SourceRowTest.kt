/*
 * Inflates one source row, binds it to a copy of the repository's type-3 source and records what
 * the row's callbacks report. The holder takes three lambdas: the second receives the source and
 * its open flag, and the third receives the product sku to buy. Binding with true gives a
 * clickable unlock button. Binding with false hides that button and shows the chevron, which
 * toggles the source's expand state.
 */
package com.dorvirix.photos.source

import albums.AlbumsRepository
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.databinding.SourceItemBinding
import app.drawable.DrawableSource
import app.drawable.ItemState
import app.gallery.SourceViewHolder
import com.dorvirix.photos.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A source row: a locked source sells its product, an unlocked one opens and closes with its chevron. */
@RunWith(RobolectricTestRunner::class)
class SourceRowTest {
    @Test
    fun theUnlockButtonBuysTheSourcesProductAndTheChevronOpensIt() {
        val context = RuntimeEnvironment.getApplication()
        var bought: String? = null
        var opened: Pair<DrawableSource, Boolean>? = null
        val row = SourceViewHolder(SourceItemBinding(LayoutInflater.from(context).inflate(R.layout.layout_source_item, FrameLayout(context), false)),
            {}, { source, open -> opened = source to open }, { bought = it })
        // copy() gives the row its own object, so the expandState change below never touches the
        // shared SOURCES entry.
        val flickr = AlbumsRepository.SOURCES.single { it.type == 3 }.copy()

        // With true, the unlock click reports the sku "flickr_access".
        row.bind(flickr, true)
        row.unlockView.performClick()
        assertEquals("flickr_access", bought)

        row.bind(flickr, false)
        assertEquals(View.GONE to View.VISIBLE, row.unlockView.visibility to row.chevron.visibility)
        row.chevron.performClick()
        assertEquals(flickr to true, opened)
        assertEquals(ItemState.EXPANDED, flickr.expandState)
        // A collapse payload unchecks the chevron, and the row reports the close through the same
        // callback, with false.
        row.bindPayload(ItemState.COLLAPSED, false)
        assertEquals(false, row.chevron.isChecked)
        assertEquals(flickr to false, opened)
    }
}
