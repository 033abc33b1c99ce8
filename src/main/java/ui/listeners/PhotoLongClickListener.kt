/*
 * On a long press, toggles drawer state: ClosedState becomes PeekingState, and any other value,
 * null included, becomes ClosedState. The press counts as consumed only when the binding has a
 * view model.
 */
package ui.listeners

import android.view.View
import app.databinding.PhotoActivityBinding
import app.state.ClosedState
import app.state.PeekingState
import app.state.PhotoState

class PhotoLongClickListener(val binding: OnLongClickCallback) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        val model = (binding as PhotoActivityBinding).viewModel
        if (model != null) {

            val oldValue = model.drawerState.value

            val newValue: PhotoState
            if (oldValue != null && oldValue is ClosedState) {
                newValue = PeekingState
            } else {
                newValue = ClosedState
            }

            model.drawerState.value = newValue
            return true
        }

        return false
    }
}
