package app.source.callbacks

import androidx.lifecycle.viewModelScope
import app.source.jobs.SourceExpansionJob
import app.drawable.DrawableSource
import com.dorvirix.photos.source.viewmodel.SourceViewModel
import kotlinx.coroutines.launch

class SourceExpansionFunction(private val model: SourceViewModel) : (DrawableSource, Boolean) -> Unit {

    override fun invoke(source: DrawableSource, expand: Boolean) {
        // Stored by type, so the source replaces the earlier one of its type.
        model.sourcesById.put(source.type, source)
        // The job runs in the model's scope and is cancelled with it.
        model.viewModelScope.launch(block = SourceExpansionJob(expand, model, source))
    }
}
