package app.ui

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

object AppUtils {
    /** Tells the user how an action ended; a failure stays on screen longer. */
    @JvmStatic
    fun showToast(context: Context, success: Boolean, @StringRes message: Int) {
        Toast.makeText(context, message, if (success) Toast.LENGTH_SHORT else Toast.LENGTH_LONG).show()
    }
}
