/*
 * Is both the recycled grid cell and the Coil target for its image, so load callbacks set the
 * view's drawable directly. The placeholder is drawn inset and dimmed, the error drawable inset at
 * full opacity, and the result as is.
 */
package app.gallery

import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import coil.request.Disposable
import coil.target.Target
import com.dorvirix.photos.R
import app.databinding.ImageBindingBase

class PhotoViewHolder(
    binding: ImageBindingBase,
    val clickListener: (View) -> Unit
) : RecyclerView.ViewHolder(binding.root),
    Target {

    val photoView = binding.imageView
    val iconInset = itemView.resources
        .getDimensionPixelSize(R.dimen.image_gallery_icon_inset)
    /**
     * Kept so a rebind can dispose the earlier request first.
     */
    var imageRequest: Disposable? = null

    init {
        photoView.setOnClickListener { clickListener(it) }
    }

    private fun InsetDrawable.setAlpha() {
        // Alpha runs from 0 to 255, so 125 is just under half opacity.
        alpha = 125
    }

    // the placeholder is drawn inset and dimmed
    override fun onStart(placeholder: Drawable?) {
        placeholder?.let {
            // mutate gives the drawable its own state, so dimming it leaves other users of the
            // same drawable unchanged.
            photoView.setImageDrawable(InsetDrawable(it.mutate(), iconInset).apply { setAlpha() })
        }
    }

    override fun onSuccess(result: Drawable) {
        photoView.setImageDrawable(result)
    }

    override fun onError(error: Drawable?) = error?.let {
        photoView.setImageDrawable(InsetDrawable(it.mutate(), iconInset))
    } ?: Unit
}
