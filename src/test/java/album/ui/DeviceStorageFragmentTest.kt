/*
 * Robolectric tests of the device storage photo screen on a small round watch configuration. Each
 * test fills a media store in a temporary folder, opens the fragment in a FragmentHost activity
 * and answers or pre-grants the storage permission, then waits with idleUntil for the grid or the
 * empty view to settle. They cover newest-first thumbnails with a tap opening the photo screen,
 * the refused-permission icon, and the no-photos text.
 */
package album.ui

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ConcatAdapter
import app.databinding.DeviceStorageLayoutBinding
import app.databinding.PhotoGridBinding
import app.gallery.PhotoAdapter
import app.photo.Photo
import com.dorvirix.photos.FragmentHost
import com.dorvirix.photos.R
import com.dorvirix.photos.mediaStore
import com.google.firebase.provider.FirebaseInitProvider
import io.github.twocoders.emptystaterecyclerview.EmptyStateRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w227dp-h227dp-round-watch-hdpi")
class DeviceStorageFragmentTest {
    @get:Rule val folder = TemporaryFolder()

    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun startFirebase() {
        // Creating the init provider initialises Firebase before each test opens the fragment.
        Robolectric.buildContentProvider(FirebaseInitProvider::class.java).create("com.dorvirix.photos.firebaseinitprovider")
    }

    private fun open(): Pair<FragmentHost, View> {
        val host = Robolectric.buildActivity(FragmentHost::class.java).setup().get()
        return host to host.show(DeviceStorageFragment()).requireView()
    }

    /**
     * The grid is the empty-state list of the photo-grid binding on the fragment's root; the !!
     * fails the test if the root has no such binding.
     */
    private val View.grid: EmptyStateRecyclerView get() = DataBindingUtil.getBinding<PhotoGridBinding>(this)!!.emptyStateList

    @Test
    fun grantedPermissionShowsTheThumbnailsNewestFirstAndATapOpensThatPhoto() {
        // Times 1000, 3000 and 2000 give the newest-first order green, blue, red checked below.
        mediaStore(context, folder.root, Triple("red.png", Color.RED, 1_000), Triple("green.png", Color.GREEN, 3_000), Triple("blue.png", Color.BLUE, 2_000))
        val (host, root) = open()
        host.answerPermissionRequest(grant = true)
        val grid = root.grid
        // The photos sit in the concat adapter's second child, behind one other adapter.
        val photos = (grid.adapter as ConcatAdapter).adapters[1] as PhotoAdapter
        val thumbnails = { (0 until grid.childCount).mapNotNull { grid.getChildAt(it).findViewById<ImageView>(R.id.photo) } }
        // Waits until three thumbnails are laid out and each holds a decoded bitmap, as they load
        // after the grant.
        assertTrue(host.idleUntil { thumbnails().size == 3 && thumbnails().all { it.drawable is BitmapDrawable } })

        assertEquals(listOf("green.png", "blue.png", "red.png"), photos.snapshot().items.map { it.filename })
        val first = thumbnails().first()
        // The pixel at (5, 5) shows the first thumbnail was decoded from the green file, not only
        // that the names are in order.
        assertEquals(Color.GREEN, (first.drawable as BitmapDrawable).bitmap.getPixel(5, 5))

        first.performClick()
        // The shadow records the intent the click started instead of launching the activity.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals("com.dorvirix.photos.PhotoActivity", intent.component!!.className)
        assertEquals("green.png", intent.getParcelableExtra("PhotoActivity_key_photo", Photo::class.java)!!.filename)
    }

    private fun emptyView(host: FragmentHost, root: View): DeviceStorageLayoutBinding {
        val emptyView = root.requireViewById<View>(R.id.emptyView)
        assertTrue(host.idleUntil { emptyView.visibility == View.VISIBLE && root.grid.visibility == View.GONE })
        return DataBindingUtil.getBinding(emptyView)!!
    }

    @Test
    fun refusedPermissionShowsTheStorageIcon() {
        mediaStore(context, folder.root, Triple("red.png", Color.RED, 1_000))
        val (host, root) = open()
        host.answerPermissionRequest(grant = false)
        val empty = emptyView(host, root)
        // Child 0 of the switcher is the icon shown for a refused permission.
        assertEquals(0, empty.switcher.displayedChild)
        assertEquals(R.drawable.ic_storage_tinted, shadowOf(empty.noPhotosIcon.drawable).createdFromResId)
    }

    @Test
    fun noImagesShowNoPhotos() {
        // Granted before opening, so the fragment should not ask again; lastRequestedPermission
        // staying null checks that.
        shadowOf(context).grantPermissions(DeviceStorageFragment.STORAGE_PERMISSION)
        mediaStore(context, folder.root)
        val (host, root) = open()
        val empty = emptyView(host, root)
        // Child 1 is the no-photos text, reached once the empty store has been read.
        assertTrue(host.idleUntil { empty.switcher.displayedChild == 1 })
        assertNull(shadowOf(host).lastRequestedPermission)
        assertEquals(context.getString(R.string.no_photos), (empty.noPhotosLayout.root as TextView).text)
    }
}
