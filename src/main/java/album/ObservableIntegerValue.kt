package album

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.paging.LoadState
import com.dorvirix.photos.album.viewmodel.DeviceStorageViewModel

/**
 * The child the storage empty view shows: 0 the storage icon (the photos can't be read), 1 "no
 * photos" (they were read and there are none). Follows the view model's load state; kept in
 * [handle] across process death.
 */
class ObservableIntegerValue(private val handle: SavedStateHandle, vm: DeviceStorageViewModel) : MediatorLiveData<Int>() {
    private val key = vm.javaClass.simpleName + "_state"

    init {
        value = handle[key] ?: 0
        addSource(vm.loadState) {
            when (it?.refresh) {
                is LoadState.NotLoading -> value = 1
                is LoadState.Error -> value = 0
                else -> Unit
            }
        }
    }

    override fun setValue(value: Int?) {
        handle[key] = value
        super.setValue(value)
    }
}
