package app.uri

import android.content.ContentResolver
import android.net.Uri

class UriPredicate(val kind: Int) {

    fun matches(uri: Uri): Boolean {
        return when {
            kind != 1 ->
                ContentResolver.SCHEME_ANDROID_RESOURCE == uri.scheme &&
                uri.authority?.isNotBlank() == true &&
                uri.pathSegments.size == 2

            else ->
                !(uri.scheme == ContentResolver.SCHEME_FILE &&
                uri.pathSegments.firstOrNull() == "android_asset") &&
                (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) &&
                (uri.path?.let {
                    // The path must start with a slash and have a first segment, so "/" alone or a
                    // relative path is rejected.
                    it.isNotEmpty() && it[0] == '/' && uri.pathSegments.firstOrNull() != null
                } == true)
        }
    }
}
