/*
 * Finishes a Flickr sign-in by trading the pending request token and typed code for a session,
 * saving its token pair and user id, and adding a Flickr provider.
 */
package flickr

import android.app.Application
import android.content.Context
import app.auth.provider.FlickrProvider
import com.dorvirix.photos.album.viewmodel.FlickrViewModel

/** The code typed in exchanges for the session, which is kept in "Flickr_preferences" and signs in. */
suspend fun FlickrViewModel.VerifyCodeAction(code: String) {
    signedIn.value = false
    try {
        // A missing pending request token throws here, so failed handles it like a wrong code.
        val oauth = repository.service.accessToken(flickrSession ?: error("No sign-in under way"), code)
        getApplication<Application>().getSharedPreferences("Flickr_preferences", Context.MODE_PRIVATE).edit()
            .putString("oauthToken", oauth.token.oauthToken)
            .putString("oauthTokenSecret", oauth.token.oauthTokenSecret)
            .putString("oauthUserId", oauth.user.id)
            .apply()
        // Cleared only after a successful exchange, so a wrong code keeps the request token for
        // another try.
        flickrSession = null
        accountRepository.addProvider(FlickrProvider(oauth))
    } catch (e: Exception) {
        failed(e)
    }
    signedIn.value = true
}
