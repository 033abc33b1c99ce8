package app.auth.oauth

/** A Flickr session: the access token and the user it belongs to (flickrj-android). */
typealias OAuthContext = com.googlecode.flickrjandroid.oauth.OAuth

/** A Flickr token and its secret. */
typealias OAuthToken = com.googlecode.flickrjandroid.oauth.OAuthToken
