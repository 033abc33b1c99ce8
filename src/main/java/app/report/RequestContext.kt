package app.report

import app.auth.oauth.OAuthContext

/** Holds the Flickr OAuth session the app's Flickr calls are signed with. */
class RequestContext {
    var oauth: OAuthContext? = null

    companion object {
        private val current = RequestContext()

        @JvmStatic
        fun getRequestContext(): RequestContext = current
    }
}
