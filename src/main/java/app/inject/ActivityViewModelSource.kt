/*
 * Adapts an activity into a no-argument function that returns its default ViewModel factory or its
 * ViewModel store.
 */
package app.inject

import androidx.activity.ComponentActivity

class ActivityViewModelSource(val activity: ComponentActivity, val type: Int) : () -> Any {
    override fun invoke(): Any {
        // Types 0 and 2 give the factory, and every other value gives the store.
        return when (type) {
            0, 2 -> activity.defaultViewModelProviderFactory
            else -> activity.viewModelStore
        }
    }
}
