package album

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

/**
 * The child an empty view's ViewAnimator shows (null: the first), set by its view model [owner] and kept in
 * [handle] across process death.
 */
class ObservableNullableInteger(owner: ViewModel, private val handle: SavedStateHandle) : MutableLiveData<Int?>() {
    private val key = owner.javaClass.simpleName + "_state"

    init {
        value = handle[key]
    }

    override fun setValue(value: Int?) {
        handle[key] = value
        super.setValue(value)
    }
}
