/*
 * Drives a cold start through whichever activity the manifest marks as launcher, on a round watch
 * screen. The first launch must ask, for a result, for TalroRioActivity with the main quick tip.
 * The test opens that screen from the same intent, taps it and returns its result code. It then
 * checks that the two-page pager turns on a fake swipe and that the worm dot moves with it. A
 * second launch in the same application asks for no tip.
 */
package com.dorvirix.photos

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.dorvirix.photos.talrorio.TalroRioActivity
import com.google.firebase.provider.FirebaseInitProvider
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The launcher starts MainActivity, which shows the one-time tip, then its pager of pages with the indicator. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w227dp-h227dp-round-watch-hdpi")
class AppStartTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startFirebase() {
        Robolectric.buildContentProvider(FirebaseInitProvider::class.java).create("com.dorvirix.photos.firebaseinitprovider")
    }

    /** The manifest's launcher activity. */
    private fun launch(): Activity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The class is resolved by name from the intent's component, so the test follows the
        // manifest; setup runs create, start and resume.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
    }

    /**
     * Depth-first search: the view itself if it has the type, else the first match among its
     * children in order, or null when none matches.
     */
    private fun <T : View> View.find(type: Class<T>): T? = if (type.isInstance(this)) type.cast(this)
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(type) } }

    @Test
    fun theTipComesOnceThenThePagerTurnsWithItsIndicator() {
        val main = launch()
        // The tip is started for a result, so it is read from the started-for-result queue rather
        // than the plain one.
        val tip = shadowOf(main).nextStartedActivityForResult
        assertEquals(TalroRioActivity::class.java.name, tip.intent.component!!.className)
        // Built from the very intent MainActivity sent, so the tip screen sees the same extras and
        // picks the main tip's text.
        val tipScreen = Robolectric.buildActivity(TalroRioActivity::class.java, tip.intent).setup().get()
        assertEquals(app.getString(R.string.quick_tip_main), tipScreen.window.decorView.find(TextView::class.java)!!.text)
        // The content root's first child is the tip's whole layout; clicking it must finish the
        // screen.
        tipScreen.requireViewById<ViewGroup>(android.R.id.content).getChildAt(0).performClick()
        assertTrue(tipScreen.isFinishing)
        // Hands the tip's own result code back to MainActivity, as a real finish would.
        shadowOf(main).receiveResult(tip.intent, shadowOf(tipScreen).resultCode, null)

        val pager = main.window.decorView.find(ViewPager2::class.java)!!
        val indicator = main.window.decorView.find(WormDotsIndicator::class.java)!!
        // Child 1 is the moving worm; child 0 holds one dot per page, two here.
        val worm = indicator.getChildAt(1)
        assertEquals(2, pager.adapter!!.itemCount)
        assertEquals(2, (indicator.getChildAt(0) as ViewGroup).childCount)
        val wormAt = worm.x
        pager.beginFakeDrag()
        // A negative drag moves the content left, toward the next page.
        pager.fakeDragBy(-200f)
        pager.endFakeDrag()
        // Two seconds of looper time let the pager settle on its page and the indicator follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(1, pager.currentItem)
        assertTrue(worm.x > wormAt)

        // A second launch in the same application finds no tip request, since the first tip was
        // accepted.
        assertNull(shadowOf(launch()).nextStartedActivityForResult)
    }
}
