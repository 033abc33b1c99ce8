package session

/** A Flickr sign-in under way: the request token whose authorize page shows the code. */
typealias FlickrSession = com.googlecode.flickrjandroid.oauth.OAuthToken
