package m8

typealias FlickrService = flickr.FlickrService
