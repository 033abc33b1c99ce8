package app.ui

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.Flow

/** The page indicator's offset: the latest value of [initial], [state], an added source or [onItem]. */
class ObservableFloat(initial: Flow<Float>, state: MutableLiveData<Float>) : MediatorLiveData<Float>(), ItemTarget {
    init {
        addSource(initial.asLiveData()) { value = it }
        addSource(state) { value = it }
    }

    override fun onItem(item: Any?) {
        value = item as Float?
    }
}
