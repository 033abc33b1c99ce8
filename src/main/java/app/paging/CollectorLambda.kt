/*
 * Routes one suspending two-argument callback by an integer kind to several paging bodies: merging
 * viewport hints, exposing cached device-storage paging data, building an album Pager per source
 * selection, choosing a row between sources, and combining album paging data with source state.
 * Kinds 0 and 3 return a chosen value. Every other kind treats the first argument as a
 * FlowCollector, emits into it and returns Unit. Kind 4 nests a kind-2 instance inside
 * transformLatest over the repository's selected sources, so each new selection cancels collection
 * of the previous Pager.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.paging

import albums.AlbumsRepository
import androidx.lifecycle.viewModelScope
import androidx.paging.ExperimentalPagingApi
import androidx.paging.GenerationalViewportHint
import androidx.paging.LoadState
import androidx.paging.LoadType
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.shouldPrioritizeOver
import com.dorvirix.photos.album.viewmodel.DeviceStorageViewModel
import com.dorvirix.photos.source.viewmodel.SourceViewModel
import app.drawable.DefaultSource
import app.drawable.DrawableSource
import app.drawable.ItemState
import app.drawable.PlaceholderSource
import app.drawable.Source
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

/**
 * Suspending two-argument lambda shared by several flow operators; [resumeKind] selects the body
 * and [receiver] holds the value that body captures.
 */
class CollectorLambda(
    val receiver: Any?,
    val resumeKind: Int,
) : suspend (Any?, Any?) -> Any? {

    @OptIn(ExperimentalPagingApi::class)
    override suspend fun invoke(first: Any?, second: Any?): Any? {
        when (resumeKind) {
            0 -> {
                val previous = first as GenerationalViewportHint
                val incoming = second as GenerationalViewportHint
                val loadType = receiver as LoadType

                // A newer generation always wins; within the same generation the hints decide.
                val replace = when {
                    incoming.generationId > previous.generationId -> true
                    // Reached only when the generations are equal. Example: previous 3 and
                    // incoming 3 defer to shouldPrioritizeOver for loadType, while incoming 2
                    // keeps previous.
                    incoming.generationId >= previous.generationId ->
                        incoming.hint.shouldPrioritizeOver(previous.hint, loadType)
                    else -> false
                }
                return if (replace) incoming else previous
            }
            1 -> {
                val collector = first as FlowCollector<Any?>
                val receiver = receiver as DeviceStorageViewModel
                // Only a SecurityException thrown while building the flow is caught. It is posted
                // to errorEvent and replaced by one empty PagingData, so collectors still receive
                // an emission.
                val source: Flow<Any?> = try {
                    // cachedIn shares the loaded pages among collectors for as long as
                    // viewModelScope is active.
                    receiver.repository.getPagingData().cachedIn(receiver.viewModelScope)
                } catch (e: SecurityException) {
                    receiver.errorEvent.postValue(e.message)
                    flowOf(PagingData.empty<Any>())
                }
                collector.emitAll(source)
            }
            2 -> {
                val collector = first as FlowCollector<Any?>
                val selectedSources = second as Set<Source>
                // With pageSize 12, the first load asks for 54 items, four and a half pages. A
                // further load starts once access comes within 24 items, two pages, of a loaded
                // edge.
                val config = PagingConfig(
                    pageSize = 12,
                    prefetchDistance = 24,
                    initialLoadSize = 54,
                )
                val receiver = receiver as AlbumsRepository
                val sourceLoader = PhotoSourceLoader(
                    receiver.googlePhotosService,
                    receiver.flickrService,
                    receiver.pageCache,
                    selectedSources,
                )
                // A new Pager and loader are built for each selectedSources set, and the
                // factory captures that same set, so mediator and source agree.
                val sourcePager = Pager(
                    config = config,
                    remoteMediator = sourceLoader,
                    pagingSourceFactory = { receiver.pagingSource(selectedSources) },
                ).flow
                // Each PagingData from the pager passes through the repository's mapPage before
                // reaching the collector.
                val combined = sourcePager.map { receiver.mapPage(it) }
                collector.emitAll(combined)
            }
            3 -> {
                val prev = first as Source?
                val incoming = second as Source?
                var update: Source? = null

                // After an expanded source with none of its albums next: the loading row while they load, else the error row.
                if (prev is DrawableSource) {
                    // Example: prev is an expanded source of type A. A row is chosen when incoming
                    // is null or of another type. Nothing is chosen when incoming also has type A.
                    if (prev.expandState == ItemState.EXPANDED && !(incoming != null && incoming.type == prev.type)) {
                        // Here receiver carries the load state, and any state other than Loading,
                        // including NotLoading, yields DefaultSource.
                        update = if (receiver is LoadState.Loading) PlaceholderSource else DefaultSource
                    }
                }
                // Null when prev is not an expanded DrawableSource, or when incoming shares its
                // type.
                return update
            }
            4 -> {
                val collector = first as FlowCollector<Any?>
                val selectedSources = second as Set<*>
                val model = receiver as SourceViewModel
                val repository = model.albumsRepository
                val pagingData = repository.selectedSources
                    .transformLatest(
                        CollectorLambda(repository, 2) as suspend FlowCollector<PagingData<Any>>.(Any?) -> Unit
                    )
                    .cachedIn(model.viewModelScope)
                // The transform receives the selected-sources value passed in as the second
                // argument, along with the view model.
                val transform = SourceFilterTransform(selectedSources, model)
                // combine emits only after both pagingData and sourceState have emitted. From then
                // on it emits again whenever either one emits.
                collector.emitAll(combine(pagingData, model.sourceState, transform))
            }
            else -> {
                val collector = first as FlowCollector<Any?>
                // In this kind the receiver is the per-value mapper, and the mapped second
                // argument is emitted.
                val transform = receiver as suspend (Any?) -> Any?
                collector.emit(transform(second))
            }
        }
        return Unit
    }
}
