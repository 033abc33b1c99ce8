package app.auth.provider

import app.auth.oauth.OAuthContext
import com.google.android.gms.auth.api.signin.GoogleSignInAccount

/** A signed-in photo source account. */
sealed interface AuthProvider

class GoogleProvider(val account: GoogleSignInAccount) : AuthProvider

class FlickrProvider(val oauth: OAuthContext) : AuthProvider

/** The Flickr session among the signed-in providers, if any. */
val Set<AuthProvider>.flickr: FlickrProvider? get() = firstNotNullOfOrNull { it as? FlickrProvider }
