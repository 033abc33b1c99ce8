package flickr

import m8.PhotoApi

// Placeholder until the Flickr client (issue 13) lands: only the type PhotosPagingSource names.
abstract class FlickrService : PhotoApi
