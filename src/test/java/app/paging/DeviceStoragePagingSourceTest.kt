/*
 * Robolectric tests of DeviceStoragePagingSource against a media store in a temporary folder. One
 * test grants the storage permission and checks that a single refresh returns every image newest
 * first with no keys in either direction; the other skips the grant and expects an error page.
 */
package app.paging

import album.ui.DeviceStorageFragment
import android.graphics.Color
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.PagingConfig
import app.photo.Photo
import com.dorvirix.photos.mediaStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeviceStoragePagingSourceTest {
    @get:Rule val folder = TemporaryFolder()

    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * A refresh with no key and a load size of 2; three images still come back in one page, so
     * this size does not cap the page.
     */
    private fun load(source: DeviceStoragePagingSource) = runBlocking { source.load(PagingSource.LoadParams.Refresh(null, 2, false)) }

    @Test
    fun theWholeStoreIsOneLastPageNewestFirstWithNoKeys() {
        shadowOf(context).grantPermissions(DeviceStorageFragment.STORAGE_PERMISSION)
        mediaStore(context, folder.root, Triple("red.png", Color.RED, 1_000), Triple("green.png", Color.GREEN, 3_000), Triple("blue.png", Color.BLUE, 2_000))
        val source = DeviceStoragePagingSource(context)
        val page = load(source) as PagingSource.LoadResult.Page
        val photos = page.data.map { it as Photo }
        assertEquals(listOf("green.png", "blue.png", "red.png"), photos.map { it.filename })
        // All three images read back from the store as 40 by 30.
        assertEquals(listOf(40 to 30, 40 to 30, 40 to 30), photos.map { it.width to it.height })
        assertNull(page.prevKey)
        assertNull(page.nextKey)
        // A page with no keys gives a null refresh key too, so a refresh loads from the start.
        assertNull(source.getRefreshKey(PagingState(listOf(page), 1, PagingConfig(2), 0)))
    }

    @Test
    fun anUnreadableStoreIsAnErrorPage() {
        mediaStore(context, folder.root, Triple("red.png", Color.RED, 1_000))
        val error = load(DeviceStoragePagingSource(context)) as PagingSource.LoadResult.Error
        // Without the grant the store query raises SecurityException, which the source returns as
        // an Error page instead of throwing.
        assertTrue(error.throwable is SecurityException)
    }
}
