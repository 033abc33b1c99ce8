/*
 * Configures a Coil ImageRequest.Builder with a circle crop and a placeholder chosen by what. With
 * 0, item is cast to DrawableSource and its drawable is the placeholder; with any other value,
 * item is cast to UriSource and drawable.placeholder is used.
 */
package app.gallery

import app.drawable.DrawableSource
import app.drawable.SourceBase
import app.drawable.UriSource
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation

class ImageRequestLoader(
    val item: SourceBase,
    val what: Int,
) : (ImageRequest.Builder) -> ImageRequest.Builder {
    override fun invoke(builder: ImageRequest.Builder) = when (what) {
        0 -> {
            // An item of the other kind throws ClassCastException here or at the cast below.
            val drawableSource = item as DrawableSource
            // apply returns the same builder, so a caller can chain this through let.
            builder.apply {
                transformations(CircleCropTransformation())
                placeholder(drawableSource.drawable)
            }
        }
        else -> {
            val uriSource = item as UriSource
            builder.apply {
                transformations(CircleCropTransformation())
                placeholder(uriSource.drawable.placeholder)
            }
        }
    }
}
