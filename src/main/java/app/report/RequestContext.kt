package app.report

/** Holds, per thread, the Flickr OAuth session the app's Flickr calls are signed with. */
typealias RequestContext = com.googlecode.flickrjandroid.RequestContext
