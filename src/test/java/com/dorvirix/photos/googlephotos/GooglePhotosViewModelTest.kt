/*
 * Builds GooglePhotosViewModel by hand from parts of the app's graph and feeds its pagingData into
 * an AsyncPagingDataDiffer, which stands where the page's adapter would. The differ's load states
 * go back to the view model through updateLoadState, and that is how the view model learns of
 * errors and chooses its state. The tests read stateHolder (1 while asking to sign in, 2 once
 * photos show) and watch loadTrigger and refreshTrigger. They drive sign-in through onSignInResult
 * and retry through retryHelper.
 */
package com.dorvirix.photos.googlephotos

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.lifecycle.SavedStateHandle
import androidx.paging.AsyncPagingDataDiffer
import androidx.recyclerview.widget.ListUpdateCallback
import app.auth.AuthManager
import app.gallery.PhotoDiffCallback
import app.inject.SingletonComponentImpl
import app.photo.Photo
import com.dorvirix.photos.PhotoApplication
import com.dorvirix.photos.album.viewmodel.GooglePhotosViewModel
import com.dorvirix.photos.waitFor
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.provider.FirebaseInitProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import mapping.GooglePhotosMapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import photoserver.PhotoServer
import repository.GooglePhotosRepository

/** The Google Photos page's view model on the app's graph: its empty-view states, sign-in, errors and retry. */
@RunWith(RobolectricTestRunner::class)
class GooglePhotosViewModelTest {
    @get:Rule val tmp = TemporaryFolder()
    private lateinit var server: PhotoServer
    private lateinit var vm: GooglePhotosViewModel
    private val scope = MainScope()
    /**
     * The list callbacks do nothing, since only the differ's item count and peek are read. Both of
     * its dispatchers are Main, so Robolectric's main looper runs all of its work.
     */
    private val differ = AsyncPagingDataDiffer(PhotoDiffCallback(), object : ListUpdateCallback {
        override fun onInserted(position: Int, count: Int) = Unit
        override fun onRemoved(position: Int, count: Int) = Unit
        override fun onMoved(fromPosition: Int, toPosition: Int) = Unit
        override fun onChanged(position: Int, count: Int, payload: Any?) = Unit
    }, Dispatchers.Main, Dispatchers.Main)

    @Before
    fun start() {
        Robolectric.buildContentProvider(FirebaseInitProvider::class.java).create("com.dorvirix.photos.firebaseinitprovider")
        server = startServer(writePhotos(tmp.newFolder("Ann"), 30))
        val app = RuntimeEnvironment.getApplication() as PhotoApplication
        val graph = app.generatedComponent() as SingletonComponentImpl
        val crashlytics = graph.crashlyticsProvider.get() as FirebaseCrashlytics
        // as the graph's view model component builds it
        vm = GooglePhotosViewModel(app, SavedStateHandle(),
            GooglePhotosRepository(graph.photoService.get() as com.dorvirix.photos.network.service.GooglePhotosService, GooglePhotosMapper(), crashlytics),
            graph.billingManagerProvider.get() as app.billing.BillingManager, graph.authManagerProvider.get() as AuthManager,
            graph.networkRequestMonitorProvider.get() as app.network.NetworkRequestMonitor,
            graph.analytics.get() as com.google.firebase.analytics.FirebaseAnalytics, crashlytics)
        // Without this listener, the view model never sees the differ's load states, so it could
        // not show the sign-in or error state.
        differ.addLoadStateListener(vm::updateLoadState)
        // collectLatest drops the submission of older paging data as soon as the view model sends
        // new data, as it does after sign-in.
        scope.launch { vm.pagingData.collectLatest(differ::submitData) }
    }

    @After
    fun stop() {
        // The collection is cancelled before the server stops, so no load reaches a closed server.
        scope.coroutineContext[kotlinx.coroutines.Job]!!.cancel()
        stopServer(server)
    }


    /**
     * This passes the same result the sign-in activity would return on success, holding an account
     * with the server's auth code.
     */
    private fun signIn() = vm.onSignInResult(ActivityResult(Activity.RESULT_OK, signInResult(server.googleAuthCode())))

    @Test
    fun signedOutAsksToSignInThenTheSignInResultLoadsThePhotos() {
        waitFor("sign-in state") { vm.stateHolder.value == 1 }
        var options: Any? = null
        vm.loadTrigger.observeForever { options = it }
        // Signed out, retry asks for sign-in through loadTrigger rather than reloading, so the
        // observer receives a value.
        vm.retryHelper.onClick(null)
        assertEquals(true, options != null)
        signIn()
        waitFor("photos") { differ.itemCount == 30 && vm.stateHolder.value == 2 }
        // p00 has the latest modification time and comes first, and p29 comes last.
        assertEquals(listOf("p00.png", "p29.png"), listOf(differ.peek(0)!!.filename, differ.peek(29)!!.filename))
    }

    @Test
    fun aServerErrorShowsTheErrorAndRetryLoadsAgain() {
        var errors = 0
        vm.refreshTrigger.observeForever { errors++ }
        // signed out, the load is refused (no token) and the page asks to sign in
        waitFor("sign-in state") { vm.stateHolder.value == 1 && vm.loadState.value?.refresh is androidx.paging.LoadState.Error }
        server.failNext(503)
        signIn()
        // The 503 fails the load after sign-in, and refreshTrigger fires once for it, but
        // stateHolder stays at 1.
        waitFor("error") { errors == 1 }
        assertEquals(1, vm.stateHolder.value)
        vm.retryHelper.onClick(null)
        waitFor("photos after retry") { differ.itemCount == 30 }
        // The count is still 1, so the successful retry fired no further error.
        assertEquals(1, errors)
        // a sign-in the user cancels is shown as an error
        vm.onSignInResult(ActivityResult(Activity.RESULT_CANCELED, null))
        // This is checked with no wait, so the cancelled result is reported at once.
        assertEquals(2, errors)
    }
}
