/*
 * Opens the page for a chosen source by setting a PagerItem on the view model's openPage. Type 1
 * opens DeviceStorageFragment, while types 2 and 3 open GooglePhotosFragment or FlickrFragment
 * with the source id bundled as the album id. Any other type sets nothing.
 */
package app.source.callbacks

import androidx.core.os.bundleOf
import pager.PagerItem
import app.drawable.Source
import album.ui.DeviceStorageFragment
import album.ui.FlickrFragment
import album.ui.GooglePhotosFragment
import com.dorvirix.photos.source.viewmodel.SourceViewModel
import flickr.FlickrRepository
import repository.GooglePhotosRepository

class SourceSelectedFunction(private val model: SourceViewModel) : (Source) -> Unit {

    override fun invoke(it: Source) {
        val type = it.type
        val events = model.openPage
        when (type) {
            1 -> events.setValue(PagerItem(null, DeviceStorageFragment::class.java))
            2 -> events.setValue(PagerItem(bundleOf(GooglePhotosRepository.ALBUM_ID to it.id), GooglePhotosFragment::class.java))
            3 -> events.setValue(PagerItem(bundleOf(FlickrRepository.ALBUM_ID to it.id), FlickrFragment::class.java))
        }
    }

}
