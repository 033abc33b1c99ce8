package com.dorvirix.photos.album.viewmodel

import album.EmptyStateViewModel
import album.ObservableNullableInteger
import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asFlow
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadStates
import app.auth.AuthManager
import app.billing.BillingManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.dorvirix.photos.R
import crash.CrashReporter
import dagger.hilt.android.lifecycle.HiltViewModel
import app.events.SingleLiveEvent
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch
import app.network.NetworkRequestMonitor
import repository.GooglePhotosRepository
import javax.inject.Inject

@HiltViewModel
class GooglePhotosViewModel @Inject constructor(
    application: Application,
    savedStateHandle: SavedStateHandle,
    val repository: GooglePhotosRepository,
    val purchaseRepository: BillingManager,
    val accountRepository: AuthManager,
    override val networkManager: NetworkRequestMonitor,
    val analytics: FirebaseAnalytics,
    val crashlytics: CrashReporter
)
    : AndroidViewModel(application), EmptyStateViewModel {

    override val iconRes = R.drawable.ic_google_photos_tinted
    override val emptyLayoutRes = R.layout.layout_empty_google_photos
    val loadTrigger = SingleLiveEvent<Any?>()
    val refreshTrigger = SingleLiveEvent<Any?>()

    /**
     * LiveData map has no distinct check, so any providers update emits, even when the google
     * entry is unchanged.
     */
    private val accountFlow = accountRepository
        .providers
        .map { it.google }

    val loadState = MutableLiveData<LoadStates?>()
    /**
     * flatMapLatest restarts paging on each account emission and cancels the earlier results flow.
     * The mapped google value is ignored; only the emission matters.
     */
    override val pagingData =
            accountFlow
                .asFlow()
                .flatMapLatest { repository.results(savedStateHandle,viewModelScope) }

    val stateHolder = ObservableNullableInteger(this, savedStateHandle)

    /**
     * Pending network requests are stopped whenever the observing owner stops, not only when this
     * view model is cleared.
     */
    override fun onStop(owner: LifecycleOwner) {
        networkManager.stopNetworkRequest()
    }

    /**
     * A lambda, so onRetry is called when invoked rather than when the property is read.
     */
    val retryHelper = { onRetry() }

    override fun launchPurchase(activity: Activity, sku: String) {
        viewModelScope.launch {
            purchaseRepository.purchase(activity, sku)
        }
    }

    /**
     * Only source states are kept; mediator states are dropped.
     */
    override fun updateLoadState(combinedLoadStates: CombinedLoadStates) {
        loadState.value = combinedLoadStates.source
    }

    override fun onReset() {
    }

}
