package app.state

import app.photo.Photo
import app.tasks.TaskErrors
import com.dorvirix.photos.viewmodel.PhotoActivityViewModel

internal suspend inline fun DeletePhotoAction(model: PhotoActivityViewModel, photo: Photo) {

    try {
        model.repository.deletePhoto(photo)
        // Set only after deletePhoto succeeds. A SecurityException goes to permissionRequest instead.
        model.photoDeleted.setValue(Unit)
    } catch (e: SecurityException) {
        model.permissionRequest.setValue(TaskErrors.toError(e))
    }
}
