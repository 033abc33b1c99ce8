/*
 * Turns a TalroRioInput into an intent for TalroRioActivity that carries its message and image,
 * and turns the screen's result code back into a Boolean.
 */
package app.talrorio

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContract
import com.dorvirix.photos.talrorio.TalroRioActivity

/**
 * Turns a TalroRioInput into a launch intent and the screen's result into a Boolean.
 */
class TalroRioContract (@JvmField public val activity: ComponentActivity) : ActivityResultContract<TalroRioInput, Boolean>() {

    override fun createIntent(
        context: Context, 
        input: TalroRioInput
    ): Intent {
        // The intent is built from the stored activity, not from the context argument.
        return Intent(activity, TalroRioActivity::class.java).apply {
            putExtra("TalroRioActivity_key_message", input.message)
            putExtra("TalroRioActivity_key_image", input.image)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        // Only RESULT_OK gives true; cancellation or any other code gives false, and the returned
        // intent is ignored.
        return resultCode == Activity.RESULT_OK
    }

}
