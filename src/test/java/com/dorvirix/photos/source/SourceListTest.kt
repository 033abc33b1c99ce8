package com.dorvirix.photos.source

import album.ui.GooglePhotosFragment
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.auth.AuthManager
import app.auth.provider.FlickrProvider
import app.auth.provider.GoogleProvider
import app.billing.BillingManager
import app.drawable.DrawableSource
import app.drawable.UriSource
import app.gallery.SourceViewHolder
import app.inject.SingletonComponentImpl
import app.report.CrashlyticsLogger
import app.source.viewmodel.SourceHolder
import com.dorvirix.photos.FragmentHost
import com.dorvirix.photos.PhotoApplication
import com.dorvirix.photos.googlephotos.googleAccount
import com.dorvirix.photos.viewmodel.MainActivityViewModel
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
import org.robolectric.annotation.Config
import paging.PagingHelper
import photoserver.PhotoServer
import screens.SecondPage
import java.awt.image.BufferedImage
import java.io.File
import java.net.URL
import javax.imageio.ImageIO

/** J5: the second page lists the sources of the signed-in accounts, expands one to its albums and opens an album's page. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w227dp-h227dp-round-watch-hdpi")
class SourceListTest {
    @get:Rule val tmp = TemporaryFolder()
    private lateinit var server: PhotoServer
    private lateinit var auth: AuthManager
    private lateinit var host: FragmentHost
    private lateinit var list: RecyclerView

    @Before
    fun signIn(): Unit = runBlocking {
        Robolectric.buildContentProvider(FirebaseInitProvider::class.java).create("com.dorvirix.photos.firebaseinitprovider")
        server = PhotoServer.start(tmp.newFolder("Ann").also { root ->
            for (path in listOf("Trips/1.jpg", "Trips/2.jpg", "Zoo/z.jpg")) {
                File(root, path).apply { parentFile.mkdirs() }.also { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", it) }
            }
        })
        System.setProperty("photos.googlePhotosUrl", server.googlePhotosUrl)
        System.setProperty("photos.tokenUrl", server.tokenUrl)
        System.setProperty("photos.flickrUrl", server.flickrUrl)
        val graph = (RuntimeEnvironment.getApplication() as PhotoApplication).generatedComponent() as SingletonComponentImpl
        auth = graph.authManagerProvider.get() as AuthManager
        auth.addProvider(GoogleProvider(googleAccount(server.googleAuthCode())))
        val flickr = FlickrService(graph.crashlyticsLoggerProvider.get() as CrashlyticsLogger, auth, PagingHelper(22))
        val request = flickr.requestToken()
        URL(flickr.authorizeUrl(request)).readText()
        auth.addProvider(FlickrProvider(flickr.accessToken(request, server.flickrCode())))
        // Google Photos is bought; Flickr is not
        (graph.billingManagerProvider.get() as BillingManager).productIds.value = setOf("google_photos_access")
    }

    @After
    fun stop() {
        server.close()
        listOf("photos.googlePhotosUrl", "photos.tokenUrl", "photos.flickrUrl").forEach { System.clearProperty(it) }
    }

    private val rows get() = (list.adapter as SourceHolder).snapshot().map { source ->
        when (source) {
            is DrawableSource -> source.title.resolve(host).toString()
            is UriSource -> source.title.resolve(host).toString()
            else -> source?.javaClass?.simpleName
        }
    }

    private fun shows(vararg expected: String) = assertTrue("rows ${rows}", host.idleUntil { rows == expected.toList() })

    private fun row(title: String): SourceViewHolder {
        val position = rows.indexOf(title)
        list.scrollToPosition(position)
        host.idleUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position) as SourceViewHolder
    }

    private fun open() = Robolectric.buildActivity(FragmentHost::class.java).setup().also {
        host = it.get()
        host.show(SecondPage())
        list = host.requireViewById(com.dorvirix.photos.R.id.source_list)
        shows("Watch storage", "Google Photos", "Flickr")
    }

    @Test
    fun signedInSourcesListTheirAlbumsAndAnAlbumOpensItsPage() {
        val screen = open()
        // Flickr isn't bought: its unlock button shows instead of the chevron
        assertEquals(View.VISIBLE to View.GONE, row("Flickr").unlockView.visibility to row("Flickr").chevron.visibility)
        assertEquals(View.GONE to View.VISIBLE, row("Google Photos").unlockView.visibility to row("Google Photos").chevron.visibility)

        row("Google Photos").chevron.performClick()
        shows("Watch storage", "Google Photos", "Trips (2)", "Zoo (1)", "Flickr")
        // after a rotation the source is still open
        host = screen.recreate().get()
        list = host.requireViewById(com.dorvirix.photos.R.id.source_list)
        shows("Watch storage", "Google Photos", "Trips (2)", "Zoo (1)", "Flickr")
        assertTrue(row("Google Photos").chevron.isChecked)

        // choosing an album puts its page first in the main pager, the source list after it
        val trips = (list.adapter as SourceHolder).snapshot()[2]!!.id
        row("Trips (2)").titleView.performClick()
        val pager = ViewModelProvider(host)[MainActivityViewModel::class.java].pagerItems
        assertTrue(host.idleUntil { pager.value!!.size == 2 && pager.value!![0].fragment == GooglePhotosFragment::class.java.name })
        assertEquals(SecondPage::class.java.name, pager.value!![1].fragment)
        assertEquals(trips, pager.value!![0].args!!.getString("GooglePhotosFragment_album_id"))

        // signed out of Flickr: Flickr is no longer listed
        auth.providers.value = auth.providers.value!!.filterIsInstance<GoogleProvider>().toSet()
        shows("Watch storage", "Google Photos", "Trips (2)", "Zoo (1)")
    }

    @Test
    fun anOpenSourceWhoseAlbumsFailShowsTheErrorRowUntilOpenedAgain() {
        open()
        server.failNext(503)
        row("Google Photos").chevron.performClick()
        shows("Watch storage", "Google Photos", "DefaultSource", "Flickr")
        row("Google Photos").chevron.performClick()
        shows("Watch storage", "Google Photos", "Flickr")
        row("Google Photos").chevron.performClick()
        shows("Watch storage", "Google Photos", "Trips (2)", "Zoo (1)", "Flickr")
    }
}
