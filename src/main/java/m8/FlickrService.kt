package m8

/** PhotoSourceLoader's name for the Flickr client. */
typealias FlickrService = flickr.FlickrService
