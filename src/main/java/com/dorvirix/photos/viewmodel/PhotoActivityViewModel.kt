/*
 * Holds the photo screen's state: the photo and drawer state restored through SavedStateHandle,
 * the date text derived from the photo, and the drawer menu derived from that text. The three
 * suspend methods hand this view model and a photo to action objects, and the single-fire events
 * carry permission requests and completion signals back to the screen.
 */
package com.dorvirix.photos.viewmodel

import android.graphics.PointF
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.state.ClosedState
import app.state.PhotoState
import app.events.SingleLiveEvent
import app.photo.Photo
import app.watchface.PhotoManager
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder
import app.menu.DrawerMenuItem
import app.state.DownloadPhotoAction
import app.state.SetWatchFaceAction
import app.state.DeletePhotoAction
import com.dorvirix.photos.R
import ui.text.DynamicText

class PhotoActivityViewModel(savedStateHandle: SavedStateHandle, val repository: PhotoManager) : ViewModel() {

    /**
     * Formats an ISO local date, a newline, then an ISO local time; parseCaseInsensitive only
     * matters when parsing. format throws if the value lacks the date or time fields.
     */
    val dateTimeFormatter: DateTimeFormatter = DateTimeFormatterBuilder()
        .parseCaseInsensitive()
        .append(DateTimeFormatter.ISO_LOCAL_DATE).appendLiteral('\n')
        .append(DateTimeFormatter.ISO_LOCAL_TIME)
        .toFormatter()

    /** What to ask the user for before the action runs again; then set-as-face done, delete done. */
    val permissionRequest = SingleLiveEvent<PhotoAction>()
    val watchFaceSet = SingleLiveEvent<Unit>()
    val photoDeleted = SingleLiveEvent<Unit>()

    val photo: MutableLiveData<Photo?> = savedStateHandle
        .getLiveData("PhotoActivity_key_photo")

    val aspectRatio = 1.85f

    /**
     * The key must stay exactly as written for saved drawer state to be restored; ClosedState is
     * used when nothing was saved.
     */
    val drawerState: MutableLiveData<PhotoState> = savedStateHandle
        .getLiveData("PhotoActivityViewModel_key_drawer_sate", ClosedState)

    /**
     * A null photo gives null text instead of reaching the formatter.
     */
    val formattedDate = photo.map { d ->
        d?.let {
            dateTimeFormatter.format(it.time)
        }
    }

    /**
     * The drawer's actions, in step with the date (the drawer's title): a remote photo can be
     * downloaded, a local one deleted.
     */
    val menuItems = formattedDate.map {
        // There are always three items; the third reads photo.value directly, so a null photo or
        // one not flagged remote gets the delete entry.
        listOf(
            DrawerMenuItem(R.id.action_info, DynamicText(R.string.action_info), R.drawable.ic_action_info),
            DrawerMenuItem(R.id.action_set_watchface, DynamicText(R.string.action_set_watchface), R.drawable.ic_action_set_watchface),
            if (photo.value?.isRemote == true) {
                DrawerMenuItem(R.id.action_download, DynamicText(R.string.action_download), R.drawable.ic_action_download)
            } else {
                DrawerMenuItem(R.id.action_delete, DynamicText(R.string.action_delete), R.drawable.ic_action_delete)
            }
        )
    }

    suspend fun downloadPhoto(photo: Photo) = DownloadPhotoAction(this, photo)

    suspend fun setWatchFace(photo: Photo) = SetWatchFaceAction(this, photo)

    suspend fun deletePhoto(photo: Photo) = DeletePhotoAction(this, photo)
}
