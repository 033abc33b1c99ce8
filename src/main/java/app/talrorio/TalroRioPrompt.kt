package app.talrorio

import android.content.Context
import android.content.SharedPreferences
import androidx.activity.ComponentActivity

public class TalroRioPrompt(
    context: Context
) {

    @JvmField
    public val prefs: SharedPreferences = context.getSharedPreferences("TalroRioConfig_preferences", Context.MODE_PRIVATE)
    
    // Launches the tip only while its preference flag is still set
    public fun showTip(
        activity: ComponentActivity, 
        input: TalroRioInput
    ) {

        // The flag defaults to true, so a key never written still shows the tip.
        if (!prefs.getBoolean(input.key, true))
            return

        // AndroidX requires registration before the activity reaches STARTED, and otherwise throws
        // IllegalStateException.
        activity.registerForActivityResult(
            TalroRioContract(activity), 
            // A dismissed tip is not shown again.
            { shown -> if (shown) prefs.edit().putBoolean(input.key, false).apply() }
        ).apply {
            launch(input)
        }

    }

}
