package app.paging

import androidx.paging.PagingData
import androidx.paging.TerminalSeparatorType
import androidx.paging.filter
import androidx.paging.flatMap
import androidx.paging.insertSeparators
import app.drawable.DrawableSource
import app.drawable.Source
import com.dorvirix.photos.source.viewmodel.SourceViewModel

/**
 * Lays the source rows over the albums: each source, then its albums. Albums of sources not in
 * [selectedSources] (signed out) are dropped; an expanded source with no albums gets the loading
 * row while they load, else the error row.
 */
class SourceFilterTransform(private val selectedSources: Set<*>, private val model: SourceViewModel) :
    suspend (PagingData<Any>, List<DrawableSource>) -> PagingData<Any> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(albums: PagingData<Any>, sources: List<DrawableSource>): PagingData<Any> {
        val types = selectedSources.map { (it as Source).type }
        return albums
            .filter { (it as Source).type in types }
            // the rows of the sources whose types lie between two albums (or an end)
            .insertSeparators(TerminalSeparatorType.SOURCE_COMPLETE) { before: Any?, after: Any? ->
                val from = (before as Source?)?.type ?: Int.MIN_VALUE
                val to = (after as Source?)?.type ?: Int.MAX_VALUE
                sources.filter { it.type > from && it.type <= to }.ifEmpty { null }
            }
            .flatMap { it as? List<Any> ?: listOf(it) }
            .insertSeparators(TerminalSeparatorType.SOURCE_COMPLETE, CollectorLambda(model.uiState.value, 3))
    }
}
