package app.photos

/** The Flickr user owning photos or a session. */
typealias PhotoOwner = com.googlecode.flickrjandroid.people.User
