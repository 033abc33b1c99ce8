package com.dorvirix.photos.flickr

import album.ui.FlickrFragment
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.databinding.DataBindingUtil
import androidx.paging.LoadState
import androidx.paging.PagingDataAdapter
import app.photo.Photo
import androidx.recyclerview.widget.ConcatAdapter
import app.databinding.FlickrLayoutBinding
import app.databinding.PhotoGridBinding
import com.dorvirix.photos.FragmentHost
import com.dorvirix.photos.R
import com.dorvirix.photos.googlephotos.startServer
import com.dorvirix.photos.googlephotos.stopServer
import com.dorvirix.photos.googlephotos.writeJpegs
import com.google.firebase.provider.FirebaseInitProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import photoserver.PhotoServer
import java.net.URL

/** The Flickr page: Sign in opens the authorize page, the code typed into the page's field signs in, the photos show. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w227dp-h227dp-round-watch-hdpi")
class FlickrPageTest {
    @get:Rule val tmp = TemporaryFolder()
    private lateinit var server: PhotoServer

    @After fun stop() {
        stopServer(server)
    }

    @Test
    fun theCodeTypedIntoThePageSignsInAndThePhotosShow() {
        // Three 40x30 JPEGs, one of them in a subfolder; the grid below is expected to show all
        // three.
        server = startServer(writeJpegs(tmp.newFolder("Ann"), listOf("a.jpg", "b.jpg", "Trips/c.jpg"), 40, 30))
        Robolectric.buildContentProvider(FirebaseInitProvider::class.java).create("com.dorvirix.photos.firebaseinitprovider")
        val host = Robolectric.buildActivity(FragmentHost::class.java).setup().get()
        val root = host.show(FlickrFragment()).requireView()
        val page = DataBindingUtil.getBinding<FlickrLayoutBinding>(root.requireViewById(R.id.emptyView))!!
        // Waits for the animator to show its second child before Sign in is tapped.
        assertTrue(host.idleUntil { page.viewAnimator.displayedChild == 1 })

        page.primaryButton.performClick()
        assertTrue(host.idleUntil { shadowOf(host).peekNextStartedActivity() != null })
        val code = Regex("\\d{3}-\\d{3}-\\d{3}").find(URL(shadowOf(host).nextStartedActivity.dataString).readText())!!.value
        // Typed with spaces instead of dashes; the assertion after loading expects the field to
        // end up showing the dashed form.
        page.codeInput.setText(code.replace("-", " "))
        page.codeInput.onEditorAction(EditorInfo.IME_ACTION_DONE)

        val grid = DataBindingUtil.getBinding<PhotoGridBinding>(root)!!.emptyStateList
        // The grid's ConcatAdapter holds other adapters too; exactly one paging adapter must be
        // among them.
        val photos = (grid.adapter as ConcatAdapter).adapters.filterIsInstance<PagingDataAdapter<*, *>>().single()
        assertTrue(host.idleUntil { photos.itemCount == 3 && grid.visibility == View.VISIBLE })
        assertEquals(code, page.codeInput.text.toString())

        // opening a photo leaves the grid as it is
        var reloaded = false
        // Flags any refresh that starts from here on, which would mean the list reloaded.
        photos.addLoadStateListener { if (it.refresh is LoadState.Loading) reloaded = true }
        grid.findViewHolderForAdapterPosition(1)!!.itemView.requireViewById<View>(R.id.photo).performClick()
        host.idleUntil(1_000) { false }
        // The click was on grid position 1 while the filename is compared with snapshot index 0,
        // so the concat adapter is expected to keep one item ahead of the photos.
        assertEquals((photos.snapshot()[0] as Photo).filename, shadowOf(host).nextStartedActivity.getParcelableExtra("PhotoActivity_key_photo", Photo::class.java)!!.filename)
        assertFalse(reloaded)
    }
}
