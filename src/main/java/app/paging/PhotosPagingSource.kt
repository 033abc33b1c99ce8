/*
 * Chooses the serviceType for AbstractPhotosPagingSource from the compile-time type of the
 * service: the Google Photos constructor gives 1, the Flickr one 0, and any other PhotoApi gives
 * 2, a single page of 4 items.
 */
package app.paging

import com.dorvirix.photos.network.service.GooglePhotosService
import com.google.firebase.crashlytics.FirebaseCrashlytics
import flickr.FlickrService
import com.dorvirix.photos.network.service.PhotoApi

class PhotosPagingSource private constructor(
    service: PhotoApi,
    albumId: String?,
    crashlytics: FirebaseCrashlytics,
    override val serviceType: Int) : AbstractPhotosPagingSource<Any>(service, albumId, crashlytics) {
    constructor(service: GooglePhotosService, albumId: String?, crashlytics: FirebaseCrashlytics) : this(service, albumId, crashlytics, 1)
    constructor(service: FlickrService, albumId: String?, crashlytics: FirebaseCrashlytics) : this(service, albumId, crashlytics, 0)
    /**
     * Overload resolution uses the static type, so any service typed as PhotoApi gets 2.
     */
    constructor(service: PhotoApi, albumId: String?, crashlytics: FirebaseCrashlytics) : this(service, albumId, crashlytics, 2)
}
