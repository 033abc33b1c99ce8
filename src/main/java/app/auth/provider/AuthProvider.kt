package app.auth.provider

import com.googlecode.flickrjandroid.oauth.OAuth
import com.google.android.gms.auth.api.signin.GoogleSignInAccount

/** A signed-in photo source account; [type] is its source's type (2 Google Photos, 3 Flickr). */
sealed interface AuthProvider {
    val type: Int
}

class GoogleProvider(val account: GoogleSignInAccount) : AuthProvider {
    override val type get() = 2
    override fun equals(other: Any?) = other is GoogleProvider
    override fun hashCode() = type
}

class FlickrProvider(val oauth: OAuth) : AuthProvider {
    override val type get() = 3
    override fun equals(other: Any?) = other is FlickrProvider
    override fun hashCode() = type
}

/** The signed-in Google account of a provider set, if any. */
val Set<AuthProvider>.google: GoogleProvider? get() = filterIsInstance<GoogleProvider>().firstOrNull()

/** The signed-in Flickr session of a provider set, if any. */
val Set<AuthProvider>.flickr: FlickrProvider? get() = filterIsInstance<FlickrProvider>().firstOrNull()
