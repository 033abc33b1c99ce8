package app.gallery2

import android.os.Build
import a3.h_2
import app.sizing.a_2
import app.sizing.d_2
import app.sizing.f_2
import com.dorvirix.photos.R
import app.photo.Photo

class ImageRequestConfigurer(private val photo: Photo?) :
    (h_2) -> h_2 {
    override fun invoke(builder: h_2) = builder.apply {
        // Applies only on API levels above P (28).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            q = false
        }
        // With no photo, z and A keep whatever the builder already held.
        if (photo != null) {
            z = photo.sourceDrawable
            A = null
        }
        // Set whether or not a photo is present.
        B = R.drawable.ic_error
        C = null
    }
}

class SizedImageRequestConfigurer(private val photo: Photo) :
    (h_2) -> h_2 {
    override fun invoke(builder: h_2) = builder.apply {
        q = false
        val width = photo.width
        if (width > 0) {
            val height = photo.height
            if (height > 0) {
                // fixed size taken from the photo's own dimensions
                G = d_2(f_2(a_2(width), a_2(height)))
                H = null
                I = null
                O = 0
            }
        }
    }
}
