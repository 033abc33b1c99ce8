package app.imagekey

import android.content.ContentResolver
import android.content.res.Configuration
import android.net.Uri
import coil.request.Options

/** Coil's Keyer, over any data: the key casts it to a Uri. */
private typealias Keyer = coil.key.Keyer<Any>

class UriKeyer : Keyer {

    /**
     * Only resource URIs get the night-mode bits added; every other scheme is keyed by its plain
     * string.
     */
    override fun key(data: Any, options: Options): String {
        // Casts unconditionally, so non-Uri data throws ClassCastException.
        val uri = data as Uri

        return when(uri.scheme){
            // Resources can differ between day and night mode
            ContentResolver.SCHEME_ANDROID_RESOURCE ->
                "$uri-${options.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK}"
            else -> uri.toString()
        }
    }
}
