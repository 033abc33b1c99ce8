/*
 * Downloads the photo through the repository; a SecurityException is not rethrown but converted
 * and posted to permissionRequest.
 */
package app.state

import app.photo.Photo
import app.tasks.TaskErrors
import com.dorvirix.photos.viewmodel.PhotoActivityViewModel

internal suspend inline fun DownloadPhotoAction(model: PhotoActivityViewModel, photo: Photo) {

    try {
        model.repository.downloadPhoto(photo)
    } catch (e: SecurityException) {
        model.permissionRequest.setValue(TaskErrors.toError(e))
    }
}
