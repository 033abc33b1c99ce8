package app.gallery2

import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import a3.d_2
import c3.a_2
import com.dorvirix.photos.R
import app.databinding.ImageBindingBase

class PhotoViewHolder(
    binding: ImageBindingBase,
    val clickListener: (View) -> Unit
) : RecyclerView.ViewHolder(binding.root),
    a_2 {

    val photoView = binding.imageView
    /**
     * Read once per holder, not per bind.
     */
    val iconInset = itemView.resources
        .getDimensionPixelSize(R.dimen.image_gallery_icon_inset)
    /**
     * Kept so a rebind can call a() on the earlier request first.
     */
    var imageRequest: d_2? = null

    init {
        photoView.setOnClickListener { clickListener(it) }
    }

    private fun InsetDrawable.setAlpha() {
        // 125 out of 255, about half opacity.
        alpha = 125
    }

    // the placeholder is drawn inset and dimmed
    override fun c(placeholder: Drawable?) {
        placeholder?.let {
            // mutate() so the inset and alpha do not alter the drawable's shared state.
            photoView.setImageDrawable(InsetDrawable(it.mutate(), iconInset).apply { setAlpha() })
        }
    }

    override fun g(result: Drawable) {
        photoView.setImageDrawable(result)
    }

    override fun k(error: Drawable?) = error?.let {
        // The error icon is inset but stays fully opaque.
        photoView.setImageDrawable(InsetDrawable(it.mutate(), iconInset))
    } ?: Unit
}
