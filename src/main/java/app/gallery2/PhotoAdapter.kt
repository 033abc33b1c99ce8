package app.gallery2

import album.ui.OpenPhotoRef
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.dorvirix.photos.R
import app.databinding.ImageBindingBase
import image.loadImage
import ma.e0_2
import app.photo.Photo
import ra.n_2
import app.paging2.r3_2

class PhotoAdapter(clickListener: OpenPhotoRef) :
    r3_2<Photo, PhotoViewHolder>(PhotoDiffCallback(),
        n_2.a,
        e0_2.a
    ) {
    /**
     * OpenPhotoRef must be assignable to (View) -> Unit.
     */
    val clickListener: (View) -> Unit = clickListener

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        // May be null; the load then gets a null uri and the configurer leaves the photo fields
        // alone.
        val photo = z(position)

        // Holders are recycled, so the request from the earlier position gets a() before a new one
        // starts.
        holder.imageRequest?.a()
        holder.imageRequest = loadImage(
            holder,
            photo?.previewUri,
            holder.photoView.context,
            ImageRequestConfigurer(photo))

        holder.photoView.apply {
            // The tag lets a handler that receives only the View reach the bound photo.
            tag = photo
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToParent is false because RecyclerView adds the item view itself.
        val binding = DataBindingUtil.inflate<ImageBindingBase>(
            layoutInflater, R.layout.layout_photo_preview, parent, false)

        return PhotoViewHolder(binding, clickListener)
    }
}
