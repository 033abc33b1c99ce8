package com.dorvirix.photos.googlephotos

import album.ui.GooglePhotosFragment
import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ViewAnimator
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.SavedStateHandle
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.photo.Photo
import app.inject.SingletonComponentImpl
import com.dorvirix.photos.PhotoApplication
import com.dorvirix.photos.album.viewmodel.GooglePhotosViewModel
import com.google.android.gms.common.SignInButton
import com.google.firebase.provider.FirebaseInitProvider
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import mapping.GooglePhotosMapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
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
import org.robolectric.shadows.ShadowToast
import photoserver.PhotoServer
import repository.GooglePhotosRepository

/** J7: the Google Photos page against the stand-in server, signed in through the sign-in activity's result. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w227dp-h227dp-round-watch-hdpi")
class GooglePhotosPageTest {
    class HostActivity : FragmentActivity(), GeneratedComponentManager<Any> {
        private val manager = ActivityComponentManager(this)
        override fun generatedComponent(): Any = manager.generatedComponent()
    }

    @get:Rule val tmp = TemporaryFolder()
    private lateinit var server: PhotoServer
    private lateinit var activity: HostActivity
    private lateinit var page: View

    @Before
    fun open() {
        Robolectric.buildContentProvider(FirebaseInitProvider::class.java).create("com.dorvirix.photos.firebaseinitprovider")
        server = PhotoServer.start(writePhotos(tmp.newFolder("Ann"), 80))
        System.setProperty("photos.googlePhotosUrl", server.googlePhotosUrl)
        System.setProperty("photos.tokenUrl", server.tokenUrl)
        activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // The graph's view model component waits on the other pages' view models: the test builds the view model as it does.
        val graph = (activity.application as PhotoApplication).generatedComponent() as SingletonComponentImpl
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) = f.viewModelStore.put(
                "androidx.lifecycle.ViewModelProvider.DefaultKey:" + GooglePhotosViewModel::class.java.canonicalName,
                GooglePhotosViewModel(activity.application, SavedStateHandle(),
                    GooglePhotosRepository(graph.photoService.get() as com.dorvirix.photos.network.service.GooglePhotosService, GooglePhotosMapper(), graph.crashlyticsProvider.get() as com.google.firebase.crashlytics.FirebaseCrashlytics),
                    graph.billingManagerProvider.get() as app.billing.BillingManager, graph.authManagerProvider.get() as app.auth.AuthManager,
                    graph.networkRequestMonitorProvider.get() as app.network.NetworkRequestMonitor,
                    graph.analytics.get() as com.google.firebase.analytics.FirebaseAnalytics, graph.crashlyticsProvider.get() as com.google.firebase.crashlytics.FirebaseCrashlytics))
        }, false)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, GooglePhotosFragment()).commitNow()
        page = activity.requireViewById<View>(android.R.id.content)
    }

    @After
    fun close() {
        server.close()
        System.clearProperty("photos.googlePhotosUrl")
        System.clearProperty("photos.tokenUrl")
    }

    private fun <T : View> View.find(type: Class<T>): T? = if (type.isInstance(this)) type.cast(this) else
        (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(type) } }

    private inline fun <reified T : View> View.find(): T = find(T::class.java) ?: throw NoSuchElementException(T::class.java.simpleName)

    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("no $what")
    }

    private val photos get() = (page.find<RecyclerView>().adapter as ConcatAdapter).adapters.filterIsInstance<PagingDataAdapter<*, *>>().single()
    private val shownChild get() = page.find<ViewAnimator>().displayedChild

    /** Clicks the page's sign-in button and answers the sign-in activity it starts as Play services do. */
    private fun signIn() {
        page.find<SignInButton>().getChildAt(0).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, signInResult(server.googleAuthCode()))
    }

    @Test
    fun signedInThePageShowsTheLibraryPageByPageAndOpensAPhoto() {
        waitFor("sign-in state") { shownChild == 1 }
        signIn()
        waitFor("first pages") { photos.itemCount == 72 }
        page.find<RecyclerView>().scrollToPosition(72)
        waitFor("next page") { photos.itemCount == 80 }

        page.find<RecyclerView>().findViewHolderForAdapterPosition(1)!!.itemView.find<android.widget.ImageView>().performClick()
        val photo = shadowOf(activity).nextStartedActivity.getParcelableExtra<Photo>("PhotoActivity_key_photo")!!
        assertEquals("p00.png", photo.filename)
    }

    @Test
    fun aServerErrorShowsTheErrorStateAndRetryLoads() {
        waitFor("sign-in state") { shownChild == 1 }
        server.failNext(503)
        signIn()
        waitFor("error message") { ShadowToast.getTextOfLatestToast() == "Couldn't sign in to your account" }
        assertEquals(1, shownChild)
        page.find<SignInButton>().getChildAt(0).performClick()
        waitFor("photos after retry") { photos.itemCount == 72 }
    }
}
