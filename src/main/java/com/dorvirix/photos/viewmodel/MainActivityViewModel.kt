package com.dorvirix.photos.viewmodel

import album.ui.GooglePhotosFragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.BillingManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import app.ui.ObservableFloat
import pager.PagerItem
import screens.SecondPage

/**
 * Refreshes purchases after the first resume only when a lifecycle owner has registered this as an
 * observer; this class never registers itself.
 */
class MainActivityViewModel(savedStateHandle: SavedStateHandle, private val purchaseRepository: BillingManager) :
    ViewModel(), DefaultLifecycleObserver {

    val pagerScrollState = ObservableFloat(flow { emit(0f) }, MutableLiveData(0f))

    val pagerItems: MutableLiveData<List<PagerItem>> = savedStateHandle
        .getLiveData(
            "MainActivityViewModel_key_pager_items",
            listOf(
                PagerItem(null, GooglePhotosFragment::class.java),
                PagerItem(null, SecondPage::class.java)
            )
        )

    /**
     * Yields null for any position outside the list, and for every position while the list value
     * is null.
     */
    val pagerAdapter: (Int) -> PagerItem? = { position ->
        pagerItems.value?.getOrNull(position)
    }

    private val resumed = MutableStateFlow(false)

    override fun onResume(owner: LifecycleOwner) {
        // Setting true again has no effect: a StateFlow drops a value equal to its current one,
        // and nothing here sets it back to false.
        resumed.value = true
    }

    init {
        // Runs refreshPurchases at most once per ViewModel, off the main thread. The collector
        // stops when viewModelScope is cancelled.
        viewModelScope.launch(context = Dispatchers.Default) {
            resumed.collect { isResumed ->
                if (isResumed) {
                    purchaseRepository.refreshPurchases()
                }
            }
        }
    }
}
