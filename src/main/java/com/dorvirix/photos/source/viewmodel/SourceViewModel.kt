package com.dorvirix.photos.source.viewmodel

import albums.AlbumsRepository
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.auth.AuthManager
import app.billing.BillingManager
import com.dorvirix.photos.R
import dagger.hilt.android.lifecycle.HiltViewModel
import app.drawable.DrawableSource
import app.events.SingleLiveEvent
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.mapLatest
import state.LoadState
import text.DynamicTexts
import util.BitmapUtils

@HiltViewModel
class SourceViewModel @Inject constructor(
    application: Application,
    val albumsRepository: AlbumsRepository,
    accountRepository: AuthManager,
    val purchaseRepository: BillingManager
) : AndroidViewModel(application) {

    val uiState: MutableStateFlow<LoadState> =
        MutableStateFlow(LoadState(isLoading = false))
    val sourcesById: MutableMap<Int, DrawableSource> = mutableMapOf()
    val sources: Flow<List<DrawableSource>>

    val helper = SingleLiveEvent<Any>()

    init {
        // Index the sources by type. A later entry with a repeated type replaces the earlier one.
        for (source in AlbumsRepository.SOURCES) {
            sourcesById[source.type] = source
        }

        // Provider types with no entry in sourcesById are dropped. mapLatest cancels a mapping
        // still in progress when a newer providers list arrives.
        sources = BitmapUtils.asFlow(accountRepository.providers).mapLatest { providers ->
            providers.mapNotNull {
                sourcesById[it.type]
            }
        }
    }

    companion object {

        val DEVICE_STORAGE = DrawableSource(
            DynamicTexts.of(
                R.string.device_storage
            ), type = 1,
            icon = R.drawable.ic_storage
        )
    }
}
