/*
 * Runs a setup step chosen by kind: kind 1 reports a load error for the wearable recycler view to
 * its list controller, and kinds other than 0 and 1 observe the float value under the given
 * lifecycle owner. Both arguments are untyped and cast per kind, so a mismatched argument fails
 * with a cast exception.
 */
package album.ui

import androidx.lifecycle.LifecycleOwner
import androidx.wear.widget.WearableRecyclerView
import app.inject.FunctionObserver
import app.ui.CallbackLambda
import app.ui.ObservableFloat
import wear.WearListController

class SetupRecyclerCoroutine(private val kind: Int, private val first: Any, private val second: Any) {
    suspend fun runSuspend() {
        when (kind) {
            // Kind 0 is a no-op, used by CollectPhotosCoroutine.
            0 -> {
            }
            1 -> {
                val controller = first as WearListController
                val view = second as WearableRecyclerView
                controller.onLoadError(view)
            }
            else -> {
                val observableFloat = first as ObservableFloat
                val owner = second as LifecycleOwner
                observableFloat.observe(owner, FunctionObserver(9, CallbackLambda(observableFloat, 1)))
            }
        }
    }
}
