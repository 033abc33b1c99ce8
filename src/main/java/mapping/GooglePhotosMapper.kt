package mapping

import android.net.Uri
import app.photo.Photo
import com.dorvirix.photos.R
import com.dorvirix.photos.network.dto.GoogleMediaItem

/**
 * Turns a Photos Library media item into the app's photo. A base URL serves bytes only with
 * options after '=': `d` the original file, `w..-h..` a fitted copy (the grid's preview).
 */
class GooglePhotosMapper {
    fun map(item: GoogleMediaItem): Photo {
        val camera = item.metadata.photo?.let { it.cameraMake to it.cameraModel }
            ?: item.metadata.video?.let { it.cameraMake to it.cameraModel }
        return Photo(
            sourceDrawable = R.drawable.ic_google_photos_tinted,
            uri = Uri.parse("${item.uri}=d"),
            previewUri = Uri.parse("${item.uri}=w$PREVIEW_SIZE-h$PREVIEW_SIZE"),
            width = item.metadata.width,
            height = item.metadata.height,
            time = item.metadata.time,
            filename = item.filename,
            mediaType = item.mimeType,
            cameraMaker = camera?.first,
            cameraModel = camera?.second,
            isRemote = true
        )
    }

    companion object {
        const val PREVIEW_SIZE = 256
    }
}
