/*
 * Builder functions applied with let to tune a Coil request before build. One turns off hardware
 * bitmaps above Android P, uses the photo's drawable as the placeholder and sets a fixed error
 * drawable. The other turns off hardware bitmaps unconditionally and sizes the request from the
 * photo.
 */
package app.gallery

import android.os.Build
import coil.request.ImageRequest
import com.dorvirix.photos.R
import app.photo.Photo

class ImageRequestConfigurer(private val photo: Photo?) :
    (ImageRequest.Builder) -> ImageRequest.Builder {
    override fun invoke(builder: ImageRequest.Builder) = builder.apply {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            allowHardware(false)
        }
        // With no photo, the placeholder keeps whatever the builder already held.
        if (photo != null) {
            placeholder(photo.sourceDrawable)
        }
        error(R.drawable.ic_error)
    }
}

class SizedImageRequestConfigurer(private val photo: Photo) :
    (ImageRequest.Builder) -> ImageRequest.Builder {
    override fun invoke(builder: ImageRequest.Builder) = builder.apply {
        allowHardware(false)
        val width = photo.width
        // If the width or height is zero or negative, no size is set.
        if (width > 0) {
            val height = photo.height
            if (height > 0) {
                // fixed size taken from the photo's own dimensions
                size(width, height)
            }
        }
    }
}
