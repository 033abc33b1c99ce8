package app.source.callbacks

import app.paging.PagingData
import app.source.viewmodel.SourceHolder

class SourceCollector(private val model: SourceHolder) : suspend (PagingData) -> Unit {

    override suspend fun invoke(it: PagingData) {
        // Each emitted PagingData is handed to the holder in turn.
        model.submitData(it)
    }

}
