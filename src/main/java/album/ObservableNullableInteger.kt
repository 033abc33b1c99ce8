package album

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

/**
 * The child an empty view shows (0 loading or retry, 1 sign in, 2 no photos), kept in the view
 * model's saved state.
 */
class ObservableNullableInteger(vm: ViewModel, private val handle: SavedStateHandle) : MutableLiveData<Int?>() {
    private val key = vm.javaClass.simpleName + "_empty_state"

    init {
        value = handle[key]
    }

    override fun setValue(value: Int?) {
        handle[key] = value
        super.setValue(value)
    }
}
