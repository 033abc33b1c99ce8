package com.dorvirix.photos.flickr

import android.content.Context
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.AsyncPagingDataDiffer
import androidx.recyclerview.widget.ListUpdateCallback
import app.auth.AuthManager
import app.auth.provider.flickr
import app.billing.BillingManager
import app.gallery.PhotoDiffCallback
import app.inject.SingletonComponentImpl
import app.network.NetworkRequestMonitor
import app.photo.Photo
import flickr.FlickrClient
import com.dorvirix.photos.PhotoApplication
import com.dorvirix.photos.album.viewmodel.FlickrViewModel
import com.dorvirix.photos.googlephotos.startServer
import com.dorvirix.photos.googlephotos.stopServer
import com.dorvirix.photos.googlephotos.writeJpegs
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.FirebaseApp
import flickr.FlickrRepository
import flickr.FlickrService
import flickr.VerifyCodeAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import paging.PagingHelper
import photoserver.PhotoServer
import java.net.URL
import javax.imageio.ImageIO

/** Sign in to Flickr with the code its page shows, stay signed in, and page an album's photos. */
@RunWith(RobolectricTestRunner::class)
class FlickrSignInTest {
    @get:Rule val tmp = TemporaryFolder()
    private lateinit var server: PhotoServer
    private val app get() = RuntimeEnvironment.getApplication() as PhotoApplication
    /**
     * The generated component, cast to its implementation so its providers can be reached
     * directly.
     */
    private val graph get() = app.generatedComponent() as SingletonComponentImpl

    @Before fun start() {
        // Three photos under Trips and one at the top level; the restart test expects the single
        // listed album to page exactly a, b and c.
        server = startServer(writeJpegs(tmp.newFolder("Ann"), listOf("Trips/a.jpg", "Trips/b.jpg", "Trips/c.jpg", "d.jpg"), 40, 30))
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app)
    }

    @After fun stop() {
        stopServer(server)
    }

    /** The view model as the graph builds it (SwitchingProvider 2), for the album the source list opens. */
    private fun viewModel(auth: AuthManager, album: String? = null): FlickrViewModel {
        val flickr = graph.flickrProvider.get() as FlickrClient
        val crashlytics = graph.crashlyticsProvider.get() as FirebaseCrashlytics
        return FlickrViewModel(app, SavedStateHandle(mapOf(FlickrRepository.ALBUM_ID to album)),
            FlickrRepository(FlickrService(flickr, auth, PagingHelper(22)), PagingHelper(19), crashlytics), auth,
            graph.billingManagerProvider.get() as BillingManager, graph.networkRequestMonitorProvider.get() as NetworkRequestMonitor,
            flickr, graph.analytics.get() as FirebaseAnalytics, crashlytics)
    }

    /**
     * At most 200 rounds of idling then checking, with 25 ms sleeps between, so about five seconds
     * of waiting before it fails with timed out.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        error("timed out")
    }

    /** The Sign in button's action: the page the phone opens shows the code. */
    private fun codeShown(vm: FlickrViewModel): String {
        var page: String? = null
        // loadTrigger carries the URL the phone would open; it is read as a String and fetched
        // below to find the code of the form NNN-NNN-NNN.
        vm.loadTrigger.observeForever { page = it as String }
        vm.signIn()
        idleUntil { page != null && vm.signedIn.value == true }
        return Regex("\\d{3}-\\d{3}-\\d{3}").find(URL(page).readText())!!.value
    }

    private fun photos(vm: FlickrViewModel): AsyncPagingDataDiffer<Photo> {
        // The list callback does nothing because only itemCount and snapshot are read; both
        // dispatchers are Main, so idling the looper runs the diffing.
        val differ = AsyncPagingDataDiffer(PhotoDiffCallback(), object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) = Unit
            override fun onRemoved(position: Int, count: Int) = Unit
            override fun onMoved(fromPosition: Int, toPosition: Int) = Unit
            override fun onChanged(position: Int, count: Int, payload: Any?) = Unit
        }, Dispatchers.Main, Dispatchers.Main)
        // collectLatest cancels the previous submitData, which suspends while its generation is
        // current, once new PagingData arrives.
        vm.viewModelScope.launch { vm.pagingData.collectLatest { differ.submitData(it) } }
        // Load states are fed back to the view model; the wrong-code test waits on loginHelper
        // changing after the photos fail to load.
        differ.addLoadStateListener { vm.updateLoadState(it) }
        return differ
    }

    @Test
    fun signInWithTheCodeKeepsTheSessionAndAnAlbumPagesIn() {
        val vm = viewModel(AuthManager(app))
        runBlocking { vm.VerifyCodeAction(codeShown(vm)) }
        idleUntil { vm.accountRepository.providers.value?.flickr != null }

        // after a restart the session comes back from the preferences and the album's photos page in
        val album = runBlocking { FlickrService(FlickrClient(), AuthManager(app), PagingHelper(22)).listAlbums(10, null) }.albumItems.single()
        val restarted = viewModel(AuthManager(app), album.albumId)
        val photos = photos(restarted)
        idleUntil { photos.itemCount == 3 }
        assertEquals(listOf("a", "b", "c"), photos.snapshot().items.map { it.filename })
        assertEquals(40, ImageIO.read(URL(photos.snapshot().items[0].uri.toString())).width)
        assertEquals(2, restarted.loginHelper.value)
    }

    @Test
    fun aWrongCodeShowsTheErrorAndStaysSignedOut() {
        val vm = viewModel(AuthManager(app))
        // signed out, the photos can't load: the page asks to sign in
        photos(vm)
        idleUntil { vm.loginHelper.value == 1 }

        val code = codeShown(vm)
        // Worked case: for 123-456-789 the last digit 9 becomes (9 + 1) % 10 = 0, giving
        // 123-456-780; the wrap keeps it a single digit that always differs from the original.
        val wrong = code.dropLast(1) + (code.last().digitToInt() + 1) % 10
        runBlocking { vm.VerifyCodeAction(wrong) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(com.dorvirix.photos.R.string.error_signing_to_account), ShadowToast.getTextOfLatestToast())
        assertNull(vm.accountRepository.providers.value?.flickr)
        // No token may reach the Flickr preferences after a failed verification.
        assertNull(app.getSharedPreferences("Flickr_preferences", Context.MODE_PRIVATE).getString("oauthToken", null))
        assertEquals(true, vm.signedIn.value)
        assertEquals(1, vm.loginHelper.value)
    }
}
