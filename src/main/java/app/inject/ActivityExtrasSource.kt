/*
 * Adapts an activity into a no-argument function that returns the activity's default ViewModel
 * creation extras, read on each call.
 */
package app.inject

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityExtrasSource(
    val activity: ComponentActivity,
    val type: Int
) : () -> Any {
    fun creationExtras(): CreationExtras {
        return activity.defaultViewModelCreationExtras
    }

    override fun invoke(): Any {
        return creationExtras()
    }
}
