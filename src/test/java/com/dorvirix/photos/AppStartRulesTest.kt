/*
 * Checks three start-up rules under Robolectric on a round watch screen. First, a TalroRioPrompt
 * tip keeps coming back for a key until its screen answers RESULT_OK. Second, the main view
 * model's pager scroll value is reset only when the selected position holds a page. Third,
 * TimeText redraws its clock when the 12/24-hour setting or the default zone changes. Each test
 * first creates Firebase's init provider. The zone test changes the JVM-wide default zone, so
 * restoreZone puts back the one captured when the test instance was built.
 */
package com.dorvirix.photos

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.wear.widget.CurvedTextView
import app.billing.BillingManager
import app.inject.SingletonComponentImpl
import app.talrorio.MainTalroRio
import app.talrorio.PhotoTalroRio
import app.talrorio.TalroRioInput
import app.talrorio.TalroRioPrompt
import clock.Clock
import com.android.wearable.timetext.TimeText
import com.dorvirix.photos.viewmodel.MainActivityViewModel
import com.google.firebase.provider.FirebaseInitProvider
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w227dp-h227dp-round-watch-hdpi")
class AppStartRulesTest {
    /**
     * A getter, so each use reads the application Robolectric has set up for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Read when the instance is built, which JUnit does once per test, so it holds the zone from
     * before any test changed it.
     */
    private val zone = TimeZone.getDefault()

    @Before
    fun startFirebase() {
        // Creates Firebase's init provider before each test, as a process start would, so Firebase
        // is set up before app code runs.
        Robolectric.buildContentProvider(FirebaseInitProvider::class.java).create("com.dorvirix.photos.firebaseinitprovider")
    }

    /**
     * TimeZone.setDefault changes the whole JVM, so without this the zone test's GMT+02:00 would
     * leak into later tests.
     */
    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    /** Asks for [tip] from a new screen; the tip's result, if one is started, is [result]. Gives whether it was started. */
    private fun showTip(prompt: TalroRioPrompt, tip: TalroRioInput, result: Int): Boolean {
        // The screen is only created when showTip runs and is started afterwards, so the tip is
        // asked for at the point an activity's onCreate would ask.
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).create()
        val host = screen.get()
        prompt.showTip(host, tip)
        screen.start()
        // No started activity means the prompt chose not to show the tip, so nothing is answered
        // and false comes back.
        val started = shadowOf(host).nextStartedActivityForResult ?: return false
        // Delivers result for the same intent, so the prompt hears RESULT_CANCELED or RESULT_OK as
        // if the tip screen had finished with it.
        shadowOf(host).receiveResult(started.intent, result, null)
        return true
    }

    @Test
    fun aTipComesUntilItIsDismissedOncePerKey() {
        // One prompt serves every call, so what it records per key carries over. MainTalroRio
        // shows after a cancel and shows again; once accepted with RESULT_OK it is not shown.
        // PhotoTalroRio, another key, still shows.
        val prompt = TalroRioPrompt(app)
        assertEquals(true, showTip(prompt, MainTalroRio, Activity.RESULT_CANCELED))
        assertEquals(true, showTip(prompt, MainTalroRio, Activity.RESULT_OK))
        assertEquals(false, showTip(prompt, MainTalroRio, Activity.RESULT_OK))
        assertEquals(true, showTip(prompt, PhotoTalroRio, Activity.RESULT_OK))
    }

    @Test
    fun onlyAPositionThatHoldsAPagePutsTheIndicatorBack() {
        // The application's generated singleton component supplies the BillingManager the view
        // model needs.
        val billing = (app as PhotoApplication).generatedComponent() as SingletonComponentImpl
        val model = MainActivityViewModel(SavedStateHandle(), billing.billingManagerProvider.get() as BillingManager)
        // With the value at 40, selecting index 2 leaves it at 40 while index 1 resets it to 0;
        // per the test's name, only index 1 holds a page.
        model.pagerScrollState.onItem(40f)
        model.pagerAdapter.onPageSelected(2)
        assertEquals(40f, model.pagerScrollState.value)
        model.pagerAdapter.onPageSelected(1)
        assertEquals(0f, model.pagerScrollState.value)
    }

    @Test
    fun timeTextFollowsThe24HourSettingAndTheZone() {
        // UTC first, so the fixed clock below reads 15:05 before any zone change.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        // Written before the activity and TimeText exist, so the first layout already reads
        // 12-hour form.
        Settings.System.putString(app.contentResolver, Settings.System.TIME_12_24, "12")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val timeText = TimeText(activity, null)
        timeText.clock = object : Clock {
            // 15 hours and 5 minutes after the epoch: 15:05 in UTC, shown as 3:05 in 12-hour form.
            override fun currentTimeMillis() = 15 * 3_600_000L + 5 * 60_000L
        }
        activity.setContentView(timeText)
        val clockText = timeText.findViewById<CurvedTextView>(R.id.timeTextClock)!!
        assertEquals("3:05", clockText.text)

        Settings.System.putString(app.contentResolver, Settings.System.TIME_12_24, "24")
        // The change notification on the setting's URI is what a content observer hears; idling
        // the main looper lets it run before the check.
        app.contentResolver.notifyChange(Settings.System.getUriFor(Settings.System.TIME_12_24), null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("15:05", clockText.text)

        // The new zone shows only after the broadcast is handled on the main looper. At GMT+2 the
        // same instant reads 17:05.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"))
        app.sendBroadcast(Intent(Intent.ACTION_TIMEZONE_CHANGED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("17:05", clockText.text)
    }
}
