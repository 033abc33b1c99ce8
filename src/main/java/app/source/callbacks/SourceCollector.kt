package app.source.callbacks

import androidx.paging.PagingData
import app.drawable.Source
import app.source.viewmodel.SourceHolder

class SourceCollector(private val model: SourceHolder) : suspend (PagingData<Source>) -> Unit {

    override suspend fun invoke(it: PagingData<Source>) {
        // Each emitted PagingData is handed to the holder in turn.
        model.submitData(it)
    }

}
