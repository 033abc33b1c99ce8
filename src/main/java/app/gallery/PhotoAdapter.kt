/*
 * Binds paged photos to grid cells. Each bind disposes the holder's earlier load and enqueues a
 * Coil request for the preview uri, with the holder as the target. It also tags the image view
 * with the photo so the shared click listener can read it back. Diffing runs on the default
 * dispatcher, and results are applied on main.
 */
package app.gallery

import album.ui.OpenPhotoRef
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.dorvirix.photos.R
import app.databinding.ImageBindingBase
import app.photo.Photo
import androidx.paging.PagingDataAdapter
import coil.imageLoader
import coil.request.ImageRequest
import kotlinx.coroutines.Dispatchers

class PhotoAdapter(clickListener: OpenPhotoRef) :
    PagingDataAdapter<Photo, PhotoViewHolder>(PhotoDiffCallback(),
        Dispatchers.Main,
        Dispatchers.Default
    ) {
    /**
     * Views whose tag is not a Photo are ignored, for example a position bound while its item is
     * still null.
     */
    val clickListener: (View) -> Unit = { view -> (view.tag as? Photo)?.let(clickListener) }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        val photo = getItem(position)

        // Holders are recycled, so the request from the earlier position is disposed before a new one
        // starts.
        holder.imageRequest?.dispose()
        val context = holder.photoView.context
        // For a null photo the data is null, and the placeholder stays as the builder had it.
        holder.imageRequest = context.imageLoader.enqueue(ImageRequest.Builder(context)
            .data(photo?.previewUri)
            .let(ImageRequestConfigurer(photo))
            .target(holder)
            .build())

        holder.photoView.apply {
            tag = photo
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<ImageBindingBase>(
            layoutInflater, R.layout.layout_photo_preview, parent, false)

        return PhotoViewHolder(binding, clickListener)
    }
}
