/*
 * Reads the device's images from the media store as app photos. mediaStoreUri picks the images
 * collection for the running API level. DeviceStorageQuery runs one content-resolver query over a
 * given collection and turns each cursor row into a Photo whose uri points back at that row.
 */
package app.paging

import android.content.ContentUris
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import app.photo.Photo
import com.dorvirix.photos.R
import okhttp3.MediaType.Companion.toMediaType
import java.time.Instant
import java.time.ZoneId

/** The media store's collection of the watch's images. */
fun mediaStoreUri(): Uri =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
    else MediaStore.Images.Media.EXTERNAL_CONTENT_URI

/** Reads the rows of [collection] as photos, newest first unless [sortOrder] says otherwise. */
fun DeviceStorageQuery(
    photoSource: DeviceStoragePagingSource,
    collection: Uri,
    projection: Array<String>,
    selection: String?,
    selectionArgs: Array<String>?,
    sortOrder: String?,
): List<Photo> {
    // With no sortOrder given, rows come most recently modified first.
    val order = sortOrder ?: "${MediaStore.MediaColumns.DATE_MODIFIED} DESC"
    val photos = mutableListOf<Photo>()
    // A null cursor leaves the list empty, and use closes the cursor even if reading a row throws.
    photoSource.contentResolver.query(collection, projection, selection, selectionArgs, order)?.use { cursor ->
        while (cursor.moveToNext()) {
            // getColumnIndexOrThrow throws if a column is missing, so projection must hold _ID,
            // DATE_MODIFIED, WIDTH, HEIGHT, DISPLAY_NAME and MIME_TYPE.
            val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID))
            // DATE_MODIFIED counts seconds since the epoch, so ofEpochSecond reads it: 3600
            // becomes one hour after the epoch, shown in the device's zone.
            val seconds = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED))
            // The uri appends the row id to collection, so id 42 gives the collection uri followed
            // by /42.
            photos += Photo(
                sourceDrawable = R.drawable.ic_storage,
                uri = ContentUris.withAppendedId(collection, id),
                width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.WIDTH)),
                height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.HEIGHT)),
                time = Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()),
                filename = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)),
                mediaType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)).toMediaType(),
            )
        }
    }
    return photos
}
