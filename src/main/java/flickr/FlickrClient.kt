package flickr

import com.googlecode.flickrjandroid.Flickr
import com.googlecode.flickrjandroid.REST
import java.net.URL

/**
 * The app's Flickr client (flickrj-android), which the graph hands the Flickr screens as `flickr`
 * and FlickrService. It talks to Flickr, or to what the setting `photos.flickrUrl` names.
 */
class FlickrClient(url: URL = URL(System.getProperty("photos.flickrUrl") ?: "https://api.flickr.com/")) :
    Flickr(API_KEY, API_SECRET, REST(url.host, if (url.port < 0) url.defaultPort else url.port)) {
    companion object {
        // The app's Flickr key (a release build sets its own).
        const val API_KEY = "00000000000000000000000000000000"
        const val API_SECRET = "0000000000000000"

        /** Where the photo files are (a photoset's cover is built from its primary photo). */
        val photosUrl get() = System.getProperty("photos.flickrUrl") ?: "https://live.staticflickr.com/"
    }
}
