/*
 * Keeps the main screen's pager state and refreshes purchases when the screen is first resumed.
 * The page list lives in SavedStateHandle, so it outlives process death, and selecting a page
 * resets the scroll state to 0. onResume sets a StateFlow that a coroutine started in init
 * collects; a StateFlow only emits changed values and nothing sets it back to false, so
 * refreshPurchases runs once per view model, on the first resume.
 */
package com.dorvirix.photos.viewmodel

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2
import app.billing.BillingManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import app.ui.ObservableFloat
import pager.PagerItem

class MainActivityViewModel(savedStateHandle: SavedStateHandle, private val purchaseRepository: BillingManager) :
    ViewModel(), DefaultLifecycleObserver {

    @JvmField
    val pagerScrollState = ObservableFloat(flow { emit(0f) }, MutableLiveData(0f))

    /**
     * A list saved earlier under this key wins over the two default entries.
     */
    val pagerItems: MutableLiveData<List<PagerItem>> = savedStateHandle
        .getLiveData(
            "MainActivityViewModel_key_pager_items",
            listOf(
                PagerItem(null, "album.ui.GooglePhotosFragment"),
                PagerItem(null, "screens.SecondPage")
            )
        )

    /**
     * A selected page starts with the indicator in place. A position outside the list, or any
     * position while the list value is null, is no page and changes nothing.
     */
    @JvmField
    val pagerAdapter = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            pagerItems.value?.getOrNull(position) ?: return
            pagerScrollState.onItem(0f)
        }
    }

    private val resumed = MutableStateFlow(false)

    /**
     * Only called if this object has been added as an observer to a lifecycle.
     */
    override fun onResume(owner: LifecycleOwner) {
        resumed.value = true
    }

    init {
        // The collection never ends on its own; it is cancelled with viewModelScope when the view
        // model is cleared.
        viewModelScope.launch(context = Dispatchers.Default) {
            resumed.collect { isResumed ->
                if (isResumed) {
                    purchaseRepository.refreshPurchases()
                }
            }
        }
    }
}
