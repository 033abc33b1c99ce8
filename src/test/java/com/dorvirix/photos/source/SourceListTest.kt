/*
 * Runs the launcher's second page, the source list, with both Google and Flickr signed in against
 * a local PhotoServer that holds two albums, and with only Google Photos bought. Rows are read as
 * title strings from the SourceAdapter's snapshot. Each check polls the main looper through
 * idleUntil, because albums load asynchronously. The first test goes through the whole
 * MainActivity pager: it expands a source, keeps it open across a recreate, opens album and
 * storage pages, and drops a signed-out source. The second test shows SecondPage on its own and
 * checks the error row and retry.
 */
package com.dorvirix.photos.source

import album.ui.DeviceStorageFragment
import album.ui.GooglePhotosFragment
import android.view.View
import android.view.ViewGroup
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.auth.AuthManager
import app.auth.provider.FlickrProvider
import app.auth.provider.GoogleProvider
import app.billing.BillingManager
import app.drawable.DrawableSource
import app.drawable.UriSource
import app.gallery.SourceViewHolder
import app.inject.SingletonComponentImpl
import flickr.FlickrClient
import app.gallery.SourceAdapter
import androidx.fragment.app.FragmentActivity
import com.dorvirix.photos.FragmentHost
import com.dorvirix.photos.MainActivity
import com.dorvirix.photos.R
import com.dorvirix.photos.PhotoApplication
import com.dorvirix.photos.googlephotos.googleAccount
import com.dorvirix.photos.googlephotos.writeJpegs
import com.dorvirix.photos.googlephotos.startServer
import com.dorvirix.photos.googlephotos.stopServer
import com.google.firebase.provider.FirebaseInitProvider
import flickr.FlickrService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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
import screens.SecondPage
import paging.PagingHelper
import photoserver.PhotoServer
import java.net.URL

/** The launcher's second page lists the sources of the signed-in accounts, expands one to its albums and opens an album's page. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w227dp-h227dp-round-watch-hdpi")
class SourceListTest {
    @get:Rule val tmp = TemporaryFolder()
    private lateinit var server: PhotoServer
    private lateinit var auth: AuthManager
    private lateinit var host: FragmentActivity
    private lateinit var pager: ViewPager2
    private lateinit var list: RecyclerView

    @Before
    fun signIn(): Unit = runBlocking {
        Robolectric.buildContentProvider(FirebaseInitProvider::class.java).create("com.dorvirix.photos.firebaseinitprovider")
        server = startServer(writeJpegs(tmp.newFolder("Ann"), listOf("Trips/1.jpg", "Trips/2.jpg", "Zoo/z.jpg")))
        val graph = (RuntimeEnvironment.getApplication() as PhotoApplication).generatedComponent() as SingletonComponentImpl
        auth = graph.authManagerProvider.get() as AuthManager
        auth.addProvider(GoogleProvider(googleAccount(server.googleAuthCode())))
        val flickr = FlickrService(graph.flickrProvider.get() as FlickrClient, auth, PagingHelper(22))
        val request = flickr.requestToken()
        URL(flickr.authorizeUrl(request)).readText()
        auth.addProvider(FlickrProvider(flickr.accessToken(request, server.flickrCode())))
        // Google Photos is bought; Flickr is not
        (graph.billingManagerProvider.get() as BillingManager).productIds.value = setOf("google_photos_access")
    }

    @After
    fun stop() {
        stopServer(server)
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Source rows show their resolved titles. Any other row shows its class's simple name, which
     * is how the error row appears as DefaultSource.
     */
    private val rows get() = (list.adapter as SourceAdapter).snapshot().map { source ->
        when (source) {
            is DrawableSource -> source.title.resolve(host).toString()
            is UriSource -> source.title.resolve(host).toString()
            else -> source?.javaClass?.simpleName
        }
    }

    private fun idleUntil(done: () -> Boolean): Boolean {
        // This makes up to 500 rounds of idling the main looper and sleeping 20 ms, and returns
        // false if the condition never holds instead of failing.
        repeat(500) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return true; Thread.sleep(20) }
        return false
    }

    /**
     * The message shows the last rows read, so a failed wait shows what the list held instead.
     */
    private fun shows(vararg expected: String) = assertTrue("rows ${rows}", idleUntil { rows == expected.toList() })

    /**
     * The row has to be scrolled into view and bound before it has a view holder. If the title is
     * missing, indexOf gives -1 and the cast fails.
     */
    private fun row(title: String): SourceViewHolder {
        val position = rows.indexOf(title)
        list.scrollToPosition(position)
        idleUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position) as SourceViewHolder
    }

    /** The launcher's pager, turned to its second page: the sources. */
    private fun sources() {
        // This is a depth-first search of the window's views for the launcher's ViewPager2.
        fun View.pager(): ViewPager2? = this as? ViewPager2 ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).pager() } }
        pager = host.window.decorView.pager()!!
        pager.currentItem = 1
        // The source list exists only once the pager has created its second page, so this waits
        // for it before reading it.
        assertTrue(idleUntil { host.findViewById<RecyclerView>(R.id.source_list) != null })
        // This is run again after each recreate or page change so that pager and list refer to the
        // current views.
        list = host.requireViewById(R.id.source_list)
    }

    /**
     * Starting from the launch intent opens MainActivity the way the launcher does.
     */
    private fun open() = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().also {
        host = it.get()
        sources()
        // Watch storage is always listed first, followed by one row for each signed-in account.
        shows("Watch storage", "Google Photos", "Flickr")
    }

    @Test
    fun signedInSourcesListTheirAlbumsAndAnAlbumOpensItsPage() {
        val screen = open()
        // Flickr isn't bought: its unlock button shows instead of the chevron
        assertEquals(View.VISIBLE to View.GONE, row("Flickr").unlockView.visibility to row("Flickr").chevron.visibility)
        assertEquals(View.GONE to View.VISIBLE, row("Google Photos").unlockView.visibility to row("Google Photos").chevron.visibility)

        row("Google Photos").chevron.performClick()
        // Expanding inserts the albums under their source, with photo counts from the files: two
        // in Trips and one in Zoo.
        shows("Watch storage", "Google Photos", "Trips (2)", "Zoo (1)", "Flickr")
        // after a rotation the source is still open
        host = screen.recreate().get()
        sources()
        shows("Watch storage", "Google Photos", "Trips (2)", "Zoo (1)", "Flickr")
        // The expanded state survives the activity being recreated, and the chevron stays checked.
        assertTrue(row("Google Photos").chevron.isChecked)

        // choosing an album shows its page first in the pager, the sources after it
        val trips = (list.adapter as SourceAdapter).snapshot()[2]!!.id
        row("Trips (2)").titleView.performClick()
        fun album() = host.supportFragmentManager.fragments.find { it is GooglePhotosFragment && it.arguments?.getString("GooglePhotosFragment_album_id") == trips }
        assertTrue(idleUntil { pager.currentItem == 0 && album()?.isResumed == true })
        // The pager now has two pages, the album's page first and the sources second.
        assertEquals(2, pager.adapter!!.itemCount)

        // signed out of Flickr: Flickr is no longer listed
        auth.providers.value = auth.providers.value!!.filterIsInstance<GoogleProvider>().toSet()
        // The pager is on the album page now, so it is turned back to the sources and the list is
        // found again.
        sources()
        shows("Watch storage", "Google Photos", "Trips (2)", "Zoo (1)")
        // watch storage opens its own page
        row("Watch storage").titleView.performClick()
        assertTrue(idleUntil { pager.currentItem == 0 && host.supportFragmentManager.fragments.any { it is DeviceStorageFragment && it.isResumed } })
    }

    @Test
    fun anOpenSourceWhoseAlbumsFailShowsTheErrorRowUntilOpenedAgain() {
        // the page alone, so that no other page's call takes the failure
        host = Robolectric.buildActivity(FragmentHost::class.java).setup().get().apply { show(SecondPage()) }
        list = host.requireViewById(R.id.source_list)
        shows("Watch storage", "Google Photos", "Flickr")
        server.failNext(503)
        row("Google Photos").chevron.performClick()
        // The failed albums load shows a single error row under the expanded source.
        shows("Watch storage", "Google Photos", "DefaultSource", "Flickr")
        row("Google Photos").chevron.performClick()
        // Collapsing removes the error row, and expanding again loads the albums afresh, this time
        // with success.
        shows("Watch storage", "Google Photos", "Flickr")
        row("Google Photos").chevron.performClick()
        shows("Watch storage", "Google Photos", "Trips (2)", "Zoo (1)", "Flickr")
    }
}
