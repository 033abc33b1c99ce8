/*
 * Builds the data for a screen listing photo sources. The init block copies the repository's fixed
 * SOURCES into a map keyed by type, then maps each list of signed-in providers from the account
 * manager to the matching entries. sourceState puts device storage in front of those entries, and
 * pagingData passes them as a set to a paging collector. Kotlin runs property initializers and
 * init blocks in the order they are declared, so both flows below must stay after the init block
 * that assigns sources.
 */
package com.dorvirix.photos.source.viewmodel

import albums.AlbumsRepository
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.asFlow
import androidx.paging.LoadState
import androidx.paging.PagingData
import app.drawable.Source
import app.paging.CollectorLambda
import app.auth.AuthManager
import app.billing.BillingManager
import com.dorvirix.photos.R
import dagger.hilt.android.lifecycle.HiltViewModel
import app.drawable.DrawableSource
import app.events.SingleLiveEvent
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.transformLatest
import ui.text.DynamicText

@HiltViewModel
class SourceViewModel @Inject constructor(
    application: Application,
    val albumsRepository: AlbumsRepository,
    accountRepository: AuthManager,
    val purchaseRepository: BillingManager
) : AndroidViewModel(application) {

    /**
     * combine ignores this value, but each distinct new value re-runs sourceState, so setting it
     * forces the rows to be rebuilt.
     */
    val uiState: MutableStateFlow<LoadState> =
        MutableStateFlow(LoadState.NotLoading(false))
    /**
     * Keyed by source type, so if two SOURCES entries share a type, the later one replaces the
     * earlier.
     */
    val sourcesById: MutableMap<Int, DrawableSource> = mutableMapOf()
    val sources: Flow<List<DrawableSource>>

    val openPage = SingleLiveEvent<Any>()

    init {
        for (source in AlbumsRepository.SOURCES) {
            sourcesById[source.type] = source.copy()
        }

        // mapLatest drops work on an older provider list when a newer one arrives. A provider
        // whose type has no map entry is skipped, so providers of types 3 and 9 with only type 3
        // in the map give a one-item list.
        sources = accountRepository.providers.asFlow().mapLatest { providers ->
            providers.mapNotNull {
                sourcesById[it.type]
            }
        }
    }

    /** The rows: watch storage, then the signed-in sources by type; again on each expansion and mediator state. */
    val sourceState: Flow<List<DrawableSource>> = combine(sources, albumsRepository.selectedSources, uiState) { signedIn, _, _ ->
        listOf(DEVICE_STORAGE) + signedIn.sortedBy { it.type }
    }

    /** The list: each source row, the albums of the expanded ones after it. */
    @Suppress("UNCHECKED_CAST")
    val pagingData: Flow<PagingData<Source>> = sources.map { it.toSet() }
        .transformLatest(CollectorLambda(this, 4) as suspend FlowCollector<PagingData<Source>>.(Set<DrawableSource>) -> Unit)

    companion object {

        val DEVICE_STORAGE = DrawableSource(
            title = DynamicText(
                R.string.device_storage
            ), type = 1,
            drawable = R.drawable.ic_storage
        )
    }
}
