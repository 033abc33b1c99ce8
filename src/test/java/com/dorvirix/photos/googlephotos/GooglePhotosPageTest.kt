/*
 * Shows GooglePhotosFragment in a FragmentHost on a small round watch screen, with a local
 * PhotoServer serving 80 photos. Sign-in goes the way the real flow does: the page's sign-in
 * button is clicked, the activity it starts for a result is captured, and a successful result
 * carrying an account with the server's auth code is handed back. The tests then read the page's
 * state from the views. They check the ViewAnimator's shown child and the item count of the paging
 * adapter inside the list's ConcatAdapter, and they poll with waitFor because loading is
 * asynchronous.
 */
package com.dorvirix.photos.googlephotos

import album.ui.GooglePhotosFragment
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ViewAnimator
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.photo.Photo
import com.dorvirix.photos.FragmentHost
import com.dorvirix.photos.waitFor
import com.google.android.gms.common.SignInButton
import com.google.firebase.provider.FirebaseInitProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import photoserver.PhotoServer

/** The Google Photos page against the stand-in server, signed in through the sign-in activity's result. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w227dp-h227dp-round-watch-hdpi")
class GooglePhotosPageTest {
    @get:Rule val tmp = TemporaryFolder()
    private lateinit var server: PhotoServer
    private lateinit var activity: FragmentHost
    private lateinit var page: View

    @Before
    fun open() {
        Robolectric.buildContentProvider(FirebaseInitProvider::class.java).create("com.dorvirix.photos.firebaseinitprovider")
        // 80 photos and no album, so the library needs more than one load to fill.
        server = startServer(writePhotos(tmp.newFolder("Ann"), 80))
        activity = Robolectric.buildActivity(FragmentHost::class.java).setup().get()
        page = activity.show(GooglePhotosFragment()).requireView()
    }

    @After
    fun close() {
        stopServer(server)
    }

    /**
     * This is a depth-first search that checks the view itself before its children and returns the
     * first match, or null if nothing matches.
     */
    private fun <T : View> View.find(type: Class<T>): T? = if (type.isInstance(this)) type.cast(this) else
        (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(type) } }

    private inline fun <reified T : View> View.find(): T = find(T::class.java) ?: throw NoSuchElementException(T::class.java.simpleName)


    /**
     * This picks the single PagingDataAdapter among the ConcatAdapter's parts, so the counts below
     * are photos only and leave out any other rows.
     */
    private val photos get() = (page.find<RecyclerView>().adapter as ConcatAdapter).adapters.filterIsInstance<PagingDataAdapter<*, *>>().single()
    private val shownChild get() = page.find<ViewAnimator>().displayedChild

    /** Clicks the page's sign-in button and answers the sign-in activity it starts as Play services do. */
    private fun signIn() {
        // The click goes to the button's first child, the view inside SignInButton that handles
        // clicks.
        page.find<SignInButton>().getChildAt(0).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        // The result carries the account and a success status under the extras that Google sign-in
        // reads. This stands in for Play services, which are not there.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, signInResult(server.googleAuthCode()))
    }

    @Test
    fun signedInThePageShowsTheLibraryPageByPageAndOpensAPhoto() {
        waitFor("sign-in state") { shownChild == 1 }
        signIn()
        // The first loads bring 72 of the 80 photos. Scrolling to position 72 then triggers the
        // append that brings the last 8.
        waitFor("first pages") { photos.itemCount == 72 }
        page.find<RecyclerView>().scrollToPosition(72)
        waitFor("next page") { photos.itemCount == 80 }
        page.find<RecyclerView>().scrollToPosition(0)
        waitFor("first photo") { page.find<RecyclerView>().findViewHolderForAdapterPosition(1) != null }

        // The view holder at position 1 holds p00, the newest photo, and clicking its image starts
        // the viewer with the Photo as a Parcelable extra.
        page.find<RecyclerView>().findViewHolderForAdapterPosition(1)!!.itemView.find<android.widget.ImageView>().performClick()
        val photo = shadowOf(activity).nextStartedActivity.getParcelableExtra<Photo>("PhotoActivity_key_photo")!!
        assertEquals("p00.png", photo.filename)
    }

    @Test
    fun aServerErrorShowsTheErrorStateAndRetryLoads() {
        waitFor("sign-in state") { shownChild == 1 }
        // The failure is armed before sign-in, so the first server call made while signing in
        // fails.
        server.failNext(503)
        signIn()
        waitFor("error message") { ShadowToast.getTextOfLatestToast() == "Couldn't sign in to your account" }
        // After the failed sign-in, the page stays on the sign-in child, and clicking the button
        // again acts as the retry.
        assertEquals(1, shownChild)
        page.find<SignInButton>().getChildAt(0).performClick()
        waitFor("photos after retry") { photos.itemCount == 72 }
    }
}
