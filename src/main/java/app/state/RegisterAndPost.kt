package app.state

import app.photo.Photo
import app.tasks.TaskErrors
import com.dorvirix.photos.viewmodel.PhotoActivityViewModel

internal suspend inline fun RegisterAndPost(model: PhotoActivityViewModel, photo: Photo) {

    try {
        model.repository.deletePhoto(photo)
        // Set only after deletePhoto succeeds. A SecurityException goes to zoomState instead.
        model.rotationState.setValue(Unit)
    } catch (e: SecurityException) {
        model.zoomState.setValue(TaskErrors.toError(e))
    }
}
