package ui.listeners

import android.view.View
import androidx.lifecycle.MutableLiveData
import app.databinding.PhotoActivityBinding
import app.state.ClosedState
import app.state.PeekingState
import app.state.PhotoState

class PhotoLongClickListener(val fragment: OnLongClickCallback) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        val t = (fragment as PhotoActivityBinding).viewModel
        if (t != null) {

            val oldValue = t.drawerState.value as PhotoState?

            val newValue: PhotoState
            // Only a closed drawer moves to peeking. Any other state, or no value yet, closes it.
            if (oldValue != null && oldValue is ClosedState) {
                newValue = PeekingState
            } else {
                newValue = ClosedState
            }

            (t.drawerState as MutableLiveData<PhotoState>).value = newValue
            // The long click is consumed only when a view model exists.
            return true
        }

        return false
    }
}
