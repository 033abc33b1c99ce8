package app.source.callbacks

import androidx.lifecycle.viewModelScope
import app.source.jobs.SourceExpansionJob
import app.drawable.DrawableSource
import com.dorvirix.photos.source.viewmodel.SourceViewModel
import kotlinx.coroutines.launch

class SourceExpansionFunction(private val model: SourceViewModel) : (DrawableSource, Boolean) -> Unit {

    override fun invoke(source: DrawableSource, expand: Boolean) {
        // Stored by title, so a source with the same title replaces the earlier one.
        model.sourcesById.put(source.title, source)
        // The job runs in the model's scope and is cancelled with it.
        model.viewModelScope.launch(block = SourceExpansionJob(expand, model, source, null))
    }
}
