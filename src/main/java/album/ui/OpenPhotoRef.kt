/*
 * Handles a tap on a photo: it calls the view model's retry hook first, then starts the photo
 * activity with the photo passed as an extra under a fixed key.
 */
package album.ui

import android.content.Intent
import app.photo.Photo
import com.dorvirix.photos.PhotoActivity

class OpenPhotoRef(private val receiver: PhotoListFragment<*>) : (Photo) -> Unit {

    override fun invoke(photo: Photo) {
        val fragment = receiver
        fragment.viewModel.onRetry()

        val context = fragment.requireContext()
        val intent = Intent(context, PhotoActivity::class.java)
        intent.putExtra("PhotoActivity_key_photo", photo)
        fragment.startActivity(intent)
    }
}
