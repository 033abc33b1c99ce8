/*
 * Turns emitted values into actions on the activity, with type picking the branch. Type 0 expects
 * a PhotoAction and starts it through one of the activity's two result launchers. Any other type
 * expects Unit and calls updateComplications. That method broadcasts a refresh request for type 1
 * and finishes the activity for every other type.
 */
package app.inject

import android.content.ComponentName
import android.content.Intent
import androidx.activity.result.IntentSenderRequest
import com.dorvirix.photos.PhotoActivity
import com.dorvirix.photos.complication.ComplicationRefreshArgs
import com.dorvirix.photos.complication.ComplicationUpdateReceiver
import com.dorvirix.photos.complication.PhotoDataSourceService
import com.dorvirix.photos.viewmodel.IntentSenderAction
import com.dorvirix.photos.viewmodel.LaunchAction
import com.dorvirix.photos.viewmodel.PhotoAction

class PhotoActionHandler(val activity: PhotoActivity, val type: Int) : (Any?) -> Unit {
    fun updateComplications() {
        when (type) {
            1 -> {
                // The explicit intent targets ComplicationUpdateReceiver and carries a
                // ComplicationRefreshArgs naming PhotoDataSourceService under the extra key.
                val updateIntent = Intent(activity, ComplicationUpdateReceiver::class.java).also {
                    it.putExtra(
                        "ComplicationToggleReceiver_arguments",
                        ComplicationRefreshArgs(
                            ComponentName(activity, PhotoDataSourceService::class.java)
                        )
                    )
                }
                activity.sendBroadcast(updateIntent)
            }

            else -> {
                activity.finish()
            }
        }
    }
    override operator fun invoke(value: Any?) {
        when (type) {
            0 -> {
                // This cast throws ClassCastException if a type-0 handler gets anything but a
                // PhotoAction.
                value as PhotoAction

                // A PhotoAction that is neither subtype matches no branch and does nothing.
                when (value) {
                    is IntentSenderAction -> {
                        // The action's pending intent is unwrapped to its IntentSender, and the
                        // activity's intent-sender launcher starts it.
                        val gallery = value.action.actionIntent
                        val gallerySender = gallery.intentSender

                        val gallerySenderRequest = IntentSenderRequest.Builder(gallerySender)
                        activity.activityIntentSenderLauncher.launch(gallerySenderRequest.build())
                    }
                    is LaunchAction -> {
                        activity.activityResultLauncher.launch(value.input)
                    }
                }
            }
            else -> {
                // A value other than Unit fails this cast before updateComplications runs.
                value as Unit
                updateComplications()
            }
        }
    }
}
