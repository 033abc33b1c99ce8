/*
 * Reacts to an activity result by launching work on the view model's current photo when the result
 * signals success. Type 0 expects a Boolean and goes ahead on true. Any other type expects an
 * ActivityResult and goes ahead on RESULT_OK.
 */
package app.inject

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.viewModelScope
import com.dorvirix.photos.PhotoActivity
import kotlinx.coroutines.launch
import app.state.DownloadPhotoAction
import app.state.DeletePhotoAction

class PhotoResultCallback(val activity: PhotoActivity, val type: Int) : ActivityResultCallback<Any?> {
    override fun onActivityResult(result: Any?) {
        when (type) {
            0 -> {
                result as Boolean

                val state = activity.viewModel
                if (result) {
                    // The photo is read when the result arrives, and a null photo means nothing is
                    // launched.
                    val photo = state.photo.value
                    if (photo != null) {
                        if (photo.isRemote) {
                            // Remote photos get DownloadPhotoAction and others get
                            // DeletePhotoAction, inside viewModelScope, which is cancelled when
                            // the view model is cleared.
                            state.viewModelScope.launch { DownloadPhotoAction(state, photo) }
                        } else {
                            state.viewModelScope.launch { DeletePhotoAction(state, photo) }
                        }
                    }
                }
            }
            else -> {
                result as ActivityResult

                val state = activity.viewModel
                if (result.resultCode == Activity.RESULT_OK) {
                    val photo = state.photo.value
                    if (photo != null) {
                        if (photo.isRemote) {
                            state.viewModelScope.launch { DownloadPhotoAction(state, photo) }
                        } else {
                            state.viewModelScope.launch { DeletePhotoAction(state, photo) }
                        }
                    }
                }
            }
        }
    }
}
