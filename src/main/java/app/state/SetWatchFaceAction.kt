/*
 * Sets the photo as the watch face through the repository, then signals watchFaceSet; a
 * SecurityException from either step is converted, posted to permissionRequest, and ends the
 * action without rethrowing.
 */
package app.state

import app.photo.Photo
import app.tasks.TaskErrors
import com.dorvirix.photos.viewmodel.PhotoActivityViewModel

internal suspend inline fun SetWatchFaceAction(model: PhotoActivityViewModel, photo: Photo) {

    try {
        model.repository.setWatchfacePhoto(photo)
    } catch (e: SecurityException) {
        model.permissionRequest.setValue(TaskErrors.toError(e))
        // Returning here means watchFaceSet is set only after setWatchfacePhoto succeeds.
        return
    }

    try {
        model.watchFaceSet.setValue(Unit)
    } catch (e: SecurityException) {
        model.permissionRequest.setValue(TaskErrors.toError(e))
        return
    }
}
