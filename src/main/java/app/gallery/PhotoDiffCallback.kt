package app.gallery

import androidx.recyclerview.widget.DiffUtil
import app.photo.Photo

class PhotoDiffCallback : DiffUtil.ItemCallback<Photo>() {
    /**
     * Identity is the uri alone; other field changes only trigger a content update.
     */
    override fun areItemsTheSame(oldItem: Photo, newItem: Photo) =
        oldItem.uri == newItem.uri

    override fun areContentsTheSame(oldItem: Photo, newItem: Photo) =
        oldItem == newItem
}
