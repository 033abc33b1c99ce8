/*
 * Passes each PagingData it is called with to the adapter's submitData.
 */
package app.source.callbacks

import androidx.paging.PagingData
import app.drawable.Source
import app.gallery.SourceAdapter

class SourceCollector(private val adapter: SourceAdapter) : suspend (PagingData<Source>) -> Unit {

    override suspend fun invoke(it: PagingData<Source>) {
        adapter.submitData(it)
    }

}
