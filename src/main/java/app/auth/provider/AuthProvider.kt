package app.auth.provider

import app.auth.oauth.OAuthContext
import com.google.android.gms.auth.api.signin.GoogleSignInAccount

/** A signed-in photo source account. */
sealed interface AuthProvider

class GoogleProvider(val account: GoogleSignInAccount) : AuthProvider

class FlickrProvider(val oauth: OAuthContext) : AuthProvider
