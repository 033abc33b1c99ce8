/*
 * Builds the set of signed-in providers once, at construction: a Google provider from the last
 * signed-in Google account, and a Flickr provider from an OAuth token and secret read from private
 * shared preferences. The restored Flickr OAuth is also installed on the current RequestContext as
 * a side effect. The set is published as LiveData, and addProvider republishes it with the new
 * provider added.
 */
package app.auth

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.googlecode.flickrjandroid.oauth.OAuth
import com.googlecode.flickrjandroid.oauth.OAuthToken
import app.auth.provider.AuthProvider
import app.auth.provider.FlickrProvider
import app.auth.provider.GoogleProvider
import com.googlecode.flickrjandroid.people.User
import com.googlecode.flickrjandroid.RequestContext
import com.google.android.gms.auth.api.signin.GoogleSignIn

class AuthManager(context: Context) {

    val providers: MutableLiveData<Set<AuthProvider>>

    init {
        val account = GoogleSignIn.getLastSignedInAccount(context)
        val google = account?.let { GoogleProvider(it) }

        // Restore the Flickr session saved in the preferences, if any
        val prefs = context.getSharedPreferences("Flickr_preferences", Context.MODE_PRIVATE)
        val token = prefs.getString("oauthToken", null)
        // The secret is read only when a token exists, so a stored secret without a token is
        // ignored.
        val secret = token?.let { prefs.getString("oauthTokenSecret", null) }
        val oauth = if (token != null && secret != null) {
            val oauthToken = OAuthToken(token, secret)
            // The user id may be missing, in which case the User is built with a null id.
            val userId = prefs.getString("oauthUserId", null)
            OAuth().also { auth ->
                auth.token = oauthToken
                auth.user = User().also { it.id = userId }
                // The restored context is assigned to the current RequestContext, after logging both.
                val requestContext = RequestContext.getRequestContext()
                Log.d(RequestContext::class.java.simpleName,
                    "Set new OAuth %s to the current RequestContext instance %s".format(auth, requestContext))
                // This changes the shared RequestContext during construction, before providers is
                // assigned.
                requestContext.oAuth = auth
            }
        } else null

        // setOfNotNull drops whichever provider could not be restored, giving an empty set when
        // neither was.
        providers = MutableLiveData(setOfNotNull(
            google,
            oauth?.let { FlickrProvider(it) }
        ))
    }

    fun addProvider(provider: AuthProvider) {

        // orEmpty covers a null LiveData value, so the first provider added still works.
        val current = providers.value.orEmpty().toTypedArray()

        // Set semantics keep a provider equal to an existing one from appearing twice; setting
        // value must happen on the main thread.
        providers.value = setOfNotNull(provider, *current)
    }
}
