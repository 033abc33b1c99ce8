package app.paging2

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
    suspend (PagingData<Source>, List<DrawableSource>) -> PagingData<Source> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(albums: PagingData<Source>, sources: List<DrawableSource>): PagingData<Source> {
        val types = selectedSources.map { (it as Source).type }
        return albums
            .filter { it.type in types }
            // the rows of the sources whose types lie between two albums (or an end)
            .insertSeparators<Any, Source>(TerminalSeparatorType.SOURCE_COMPLETE) { before, after ->
                val from = before?.type ?: Int.MIN_VALUE
                val to = after?.type ?: Int.MAX_VALUE
                sources.filter { it.type > from && it.type <= to }.ifEmpty { null }
            }
            .flatMap { it as? List<Source> ?: listOf(it as Source) }
            .insertSeparators(TerminalSeparatorType.SOURCE_COMPLETE, CollectorLambda(model.uiState.value, 3) as suspend (Source?, Source?) -> Source?)
    }
}
