/*
 * Supplies a paged list of on-device storage media to an empty-state page. An emission of
 * refreshTrigger starts repository.results through flatMapLatest, and the page reports load states
 * back through updateLoadState. Those states are kept in loadState, and a failed refresh posts its
 * error message to errorEvent. The first load depends on the init block emitting once.
 */
package com.dorvirix.photos.album.viewmodel

import album.EmptyStateViewModel
import album.ObservableIntegerValue
import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.LoadStates
import app.billing.BillingManager
import com.dorvirix.photos.R
import dagger.hilt.android.lifecycle.HiltViewModel
import app.events.SingleLiveEvent
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch
import app.network.NetworkRequestMonitor
import repository.DeviceStorageRepository
import javax.inject.Inject

@HiltViewModel
class DeviceStorageViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    val repository: DeviceStorageRepository,
    val purchaseRepository: BillingManager,
    override val networkManager: NetworkRequestMonitor,
) : ViewModel(), EmptyStateViewModel {

    val loadTrigger = SingleLiveEvent<Any?>()
    val refreshTrigger = SingleLiveEvent<Any?>()
    /** Posted when the media store can't be read; the page then asks for the storage permission. */
    val errorEvent = SingleLiveEvent<String?>()

    val loadState = MutableLiveData<LoadStates?>()

    override val iconRes = R.drawable.ic_storage_tinted
    override val emptyLayoutRes = R.layout.layout_empty_storage
    /**
     * flatMapLatest cancels the running results flow on each refreshTrigger emission and starts a
     * new one. In this class only the init block sets refreshTrigger, so the list loads once per
     * view model.
     */
    override val pagingData =
            refreshTrigger
                .asFlow()
                .flatMapLatest { repository.results(viewModelScope) }


    /**
     * This block must stay below the declaration of refreshTrigger, because property initializers
     * and init blocks run in source order.
     */
    init {
        // Emit once so the paging flow starts loading
        refreshTrigger.value = null
    }

    @JvmField val stateHolder = ObservableIntegerValue(savedStateHandle, this)

    override fun onRetry() = Unit

    override fun onStop(owner: LifecycleOwner) = Unit

    override fun launchPurchase(activity: Activity, sku: String) {
        viewModelScope.launch {
            purchaseRepository.purchase(activity, sku)
        }
    }

    override fun updateLoadState(combinedLoadStates: CombinedLoadStates) {
        // Only the source states are kept, not the mediator's. A refresh Error whose throwable has
        // no message posts null.
        loadState.value = combinedLoadStates.source
        (combinedLoadStates.source.refresh as? LoadState.Error)?.let { errorEvent.value = it.error.message }
    }

    override fun onReset() {
    }

}
