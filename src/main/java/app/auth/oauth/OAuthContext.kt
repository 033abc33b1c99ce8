package app.auth.oauth

import app.photos.PhotoOwner

/** A Flickr access token and its secret. */
data class OAuthToken(val token: String, val secret: String)

/** A Flickr session: the token and the user it belongs to. */
class OAuthContext {
    var token: OAuthToken? = null
    var user: PhotoOwner? = null
}
