package app.report

/**
 * What the graph builds as the Flickr screens' `flickr` and hands FlickrService; its members come
 * with the Flickr calls that use them.
 */
class CrashlyticsLogger
