/*
 * Drives the Google Photos album page. pagingData restarts repository.results on each emission of
 * the account providers, mapped to their google entry, so re-setting the providers reloads.
 * onRetry either posts signInOptions to loadTrigger so the page can start a Google sign-in, or
 * re-emits the providers after a failed load. onSignInResult adds the signed-in account as a
 * GoogleProvider. updateLoadState keeps the source states and picks the value of stateHolder from
 * the refresh state and from whether a Google account is present.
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
import androidx.paging.LoadStates
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.paging.LoadState
import app.auth.provider.GoogleProvider
import app.auth.provider.google
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Scope
import app.auth.AuthManager
import app.billing.BillingManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.dorvirix.photos.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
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
    val crashlytics: FirebaseCrashlytics
)
    : AndroidViewModel(application), EmptyStateViewModel {

    override val iconRes = R.drawable.ic_google_photos_tinted
    override val emptyLayoutRes = R.layout.layout_empty_google_photos
    val loadTrigger = SingleLiveEvent<GoogleSignInOptions>()
    val refreshTrigger = SingleLiveEvent<Any?>()

    private val accountFlow = accountRepository
        .providers
        .map { it.google }

    val loadState = MutableLiveData<LoadStates?>()
    override val pagingData =
            accountFlow
                .asFlow()
                .flatMapLatest { repository.results(savedStateHandle,viewModelScope) }

    @JvmField val stateHolder = ObservableNullableInteger(this, savedStateHandle)

    override fun onStop(owner: LifecycleOwner) {
        networkManager.stopNetworkRequest()
    }

    /**
     * A click listener, so layouts can bind retry to a view; each click goes through onRetry.
     */
    @JvmField val retryHelper = View.OnClickListener { onRetry() }

    /** Sign-in for the Photos Library: a server auth code the token endpoint exchanges. */
    private val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestScopes(Scope(PHOTOS_SCOPE))
        .requestServerAuthCode(application.getString(R.string.default_web_client_id))
        .build()

    /** Signed out: sign in; after a failed load: load again (the providers emit anew). */
    override fun onRetry() {
        val providers = accountRepository.providers
        when {
            // Checked first, so a failed load while signed out asks for sign-in rather than a
            // reload.
            providers.value?.google == null -> loadTrigger.setValue(signInOptions)
            loadState.value?.refresh is LoadState.Error -> providers.value = providers.value
        }
    }

    /** The sign-in activity's result: its account joins the providers, or the error is shown. */
    fun onSignInResult(result: ActivityResult) {
        try {
            // getResult throws ApiException when the sign-in failed. Only that type is caught
            // here; any other exception leaves the method.
            val account = GoogleSignIn.getSignedInAccountFromIntent(result.data).getResult(ApiException::class.java)
            accountRepository.addProvider(GoogleProvider(account))
        } catch (e: ApiException) {
            crashlytics.recordException(e)
            refreshTrigger.value = null
        }
    }

    override fun launchPurchase(activity: Activity, sku: String) {
        viewModelScope.launch {
            purchaseRepository.purchase(activity, sku)
        }
    }

    override fun updateLoadState(combinedLoadStates: CombinedLoadStates) {
        val refresh = combinedLoadStates.source.refresh
        val signedIn = accountRepository.providers.value?.google != null
        // a signed-in load that fails shows the error once
        if (signedIn && refresh is LoadState.Error && loadState.value?.refresh !is LoadState.Error) refreshTrigger.value = null
        loadState.value = combinedLoadStates.source
        // the empty view's child: 0 loading, 1 sign in (or retry), 2 no photos
        stateHolder.value = when {
            // Signed out is checked before Loading, so a signed-out Loading or NotLoading state
            // both give 1. When signed in, Loading gives 0 and NotLoading gives 2.
            !signedIn || refresh is LoadState.Error -> 1
            refresh is LoadState.Loading -> 0
            else -> 2
        }
    }

    override fun onReset() {
    }

    companion object {
        /**
         * The scope requested through signInOptions.
         */
        const val PHOTOS_SCOPE = "https://www.googleapis.com/auth/photoslibrary.readonly"
    }

}
