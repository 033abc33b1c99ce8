/*
 * Drives the Flickr album page. pagingData restarts repository.results each time the account
 * providers emit, mapped to their flickr entry. updateLoadState turns each refresh state into
 * promoShown and loginHelper values, and falls back to resetState when no Flickr account is
 * present. signIn runs the first sign-in step: it fetches a request token, keeps it in
 * flickrSession and posts the authorize URL to loadTrigger. onRetry reloads by making the
 * providers emit again.
 */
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
import androidx.paging.LoadState
import androidx.paging.LoadStates
import app.auth.AuthManager
import app.auth.provider.flickr
import app.ui.AppUtils
import app.billing.BillingManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.dorvirix.photos.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.hilt.android.lifecycle.HiltViewModel
import app.events.SingleLiveEvent
import flickr.FlickrRepository
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch
import app.network.NetworkRequestMonitor
import flickr.FlickrClient
import com.googlecode.flickrjandroid.oauth.OAuthToken
import javax.inject.Inject

@HiltViewModel
class FlickrViewModel @Inject constructor(
    application: Application,
    savedStateHandle: SavedStateHandle,
    val repository: FlickrRepository,
    val accountRepository: AuthManager,
    val purchaseRepository: BillingManager,
    override val networkManager: NetworkRequestMonitor,
    val flickr: FlickrClient,
    val analytics: FirebaseAnalytics,
    val crashlytics: FirebaseCrashlytics
)
    : AndroidViewModel(application), EmptyStateViewModel {

    /**
     * Request token from the last signIn that got one; null before that.
     */
    var flickrSession: OAuthToken? = null

    val loadTrigger = SingleLiveEvent<Any?>()

    override val iconRes = R.drawable.ic_flickr
    override val emptyLayoutRes = R.layout.layout_empty_flicker
    val loadState = MutableLiveData<LoadStates?>()

    /**
     * Set false while signIn is requesting a token, and true again afterwards on success or
     * failure.
     */
    val signedIn = MutableLiveData<Boolean>(true)

    val promoShown = MutableLiveData<Boolean>(true)

    private val accountFlow = accountRepository
        .providers
        .map { it.flickr }

    /**
     * LiveData.map emits on every providers update, even one with the same flickr value, and
     * flatMapLatest cancels the running results flow for each. So any assignment to providers
     * restarts the load.
     */
    override val pagingData = accountFlow
        .asFlow()
        .flatMapLatest { repository.results(savedStateHandle,viewModelScope) }


    val loginHelper = ObservableNullableInteger(this, savedStateHandle)

    /**
     * Stops the monitor's network request whenever the observed owner stops.
     */
    override fun onStop(owner: LifecycleOwner) {
        networkManager.stopNetworkRequest()
    }

    val retryHelper = { onRetry() }

    val errorState = MutableLiveData<String?>()

    override fun launchPurchase(activity: Activity, sku: String) {
        viewModelScope.launch {
            purchaseRepository.purchase(activity, sku)
        }
    }

    override fun updateLoadState(combinedLoadStates: CombinedLoadStates) {
        loadState.value = combinedLoadStates.source
        // Signed out, a load fails and the page asks to sign in; else the empty view shows
        // progress, retry, or no photos
        when (combinedLoadStates.source.refresh) {
            is LoadState.Loading -> promoShown.value = false
            is LoadState.Error -> if (accountRepository.providers.value?.flickr == null) resetState() else {
                // On an Error with a Flickr account present, loginHelper becomes 0 and promoShown
                // true. With no account, resetState sets loginHelper to 1, and a finished load
                // sets it to 2.
                loginHelper.value = 0
                promoShown.value = true
            }
            is LoadState.NotLoading -> loginHelper.value = 2
        }
    }

    /** After a failed load, a new account emission loads the photos again. */
    override fun onRetry() {
        // Reassigning the current value is what makes the providers emit. Outside a failed refresh
        // the call does nothing.
        if (loadState.value?.refresh is LoadState.Error) accountRepository.providers.value = accountRepository.providers.value
    }

    /** Callback 1, Sign in: starts a sign-in and opens its authorize page, which shows the code. */
    fun signIn() {
        viewModelScope.launch {
            signedIn.value = false
            try {
                // flickrSession is set before the URL is posted, so a handler of loadTrigger
                // already finds the token stored.
                val session = repository.service.requestToken()
                flickrSession = session
                loadTrigger.value = repository.service.authorizeUrl(session)
            } catch (e: Exception) {
                failed(e)
            }
            // Runs after both the try and the catch, so the sign-in flag is restored on either
            // outcome.
            signedIn.value = true
        }
    }

    /** A sign-in step failed: reported, and the page says so. */
    fun failed(e: Exception) {
        crashlytics.recordException(e)
        AppUtils.showToast(getApplication(), false, R.string.error_signing_to_account)
    }

    override fun onReset() {

    }

    fun resetState(){
        promoShown.value = true
        signedIn.value = true
        loginHelper.value = 1
    }
}
