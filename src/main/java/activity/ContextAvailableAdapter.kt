/*
 * Fills an activity's dependency fields from the app-wide component the first time its context
 * becomes available. The integer given at construction picks which activity class is cast to, so a
 * type that does not match the activity throws ClassCastException, and a type other than 1 to 3
 * does nothing. Each branch reaches the shared providers through singleton(), which needs the
 * activity's generatedComponent() to be an ActivityCImpl.
 */
package activity

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.contextaware.OnContextAvailableListener
import app.inject.ActivityCImpl
import app.network.NetworkRequestMonitor
import app.talrorio.TalroRioPrompt
import com.dorvirix.photos.MainActivity
import com.dorvirix.photos.PhotoActivity
import com.dorvirix.photos.watchface.editor.WatchFaceConfigActivity
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Injects an activity once, when its context becomes available, from its activity component:
 * [type] 1 MainActivity, 2 PhotoActivity, 3 WatchFaceConfigActivity.
 */
class ContextAvailableAdapter(private val activity: ComponentActivity, private val type: Int) : OnContextAvailableListener {

    override fun onContextAvailable(context: Context) {
        when (type) {
            1 -> with(activity as MainActivity) {
                // The activity's own flag turns a repeated callback into a no-op, and it is set
                // before the provider lookups.
                if (injected) return
                injected = true
                talroRioManager = singleton(generatedComponent()).talroRioPromptProvider.get() as TalroRioPrompt
            }
            2 -> with(activity as PhotoActivity) {
                if (injected) return
                injected = true
                // One component lookup serves both fields.
                val singleton = singleton(generatedComponent())
                talroRioManager = singleton.talroRioPromptProvider.get() as TalroRioPrompt
                networkRequestMonitor = singleton.networkRequestMonitorProvider.get() as NetworkRequestMonitor
            }
            3 -> with(activity as WatchFaceConfigActivity) {
                if (injected) return
                injected = true
                analytics = singleton(generatedComponent()).analytics.get() as FirebaseAnalytics
            }
        }
    }

    private fun singleton(component: Any) = (component as ActivityCImpl).singletonImpl
}
