/*
 * Handles clicks in the photo action drawer by acting on the view model that PhotoActivityBinding
 * assigns while binding. Download, set-watch-face and delete each launch a call in the view
 * model's scope with the photo current at click time. The download, watch-face and info actions
 * then write a new drawer state straight away.
 */
package app.databinding

import android.view.MenuItem
import androidx.lifecycle.viewModelScope
import app.state.ClosedState
import app.state.OpenState
import com.dorvirix.photos.R
import com.dorvirix.photos.viewmodel.PhotoActivityViewModel
import kotlinx.coroutines.launch

class PhotoMenuListener : MenuItem.OnMenuItemClickListener {
    var viewModel: PhotoActivityViewModel? = null

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // A click before any view model is assigned throws a NullPointerException.
        val thiz = this.viewModel!!
        val itemId = item.getItemId()

        when (itemId) {
            R.id.action_download -> {
                val photoData = thiz.photo
                val it = photoData.value
                // With no photo yet nothing is launched, but the drawer still closes.
                if (it != null) {
                    thiz.viewModelScope.launch {
                        thiz.downloadPhoto(it)
                    }
                }

                // The drawer closes at once, without waiting for the launched download to finish.
                thiz.drawerState.value = ClosedState
                return true
            }

            R.id.action_set_watchface -> {
                val photoData = thiz.photo
                val it = photoData.value
                if (it != null) {
                    thiz.viewModelScope.launch {
                        thiz.setWatchFace(it)
                    }
                }

                thiz.drawerState.value = ClosedState
                return true
            }

            R.id.action_delete -> {
                val photoData = thiz.photo
                val it = photoData.value
                if (it != null) {
                    thiz.viewModelScope.launch {
                        thiz.deletePhoto(it)
                    }
                }

                // Deleting leaves the drawer state untouched
                return true
            }

            R.id.action_info -> {
                // Info opens the drawer fully instead of acting on the photo.
                thiz.drawerState.value = OpenState
                return true
            }
        }

        // Any other item id returns false, leaving the click unhandled.
        return false
    }
}
