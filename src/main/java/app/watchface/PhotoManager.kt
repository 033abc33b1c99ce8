/*
 * Loads photos as software bitmaps through Coil, then either saves them to the shared MediaStore
 * images collection or writes them to a private file in device-protected storage used as the watch
 * face background, and also deletes photos through the content resolver. The background file holds
 * a 36-character UUID text header followed by the compressed image; setWatchfacePhoto writes it
 * and readCachedBackground reads it back. Each user action shows a toast, records failures when a
 * Crashlytics handler is given, and logs an analytics event with a success flag. getFormatInfo
 * picks the compression format and MIME type for both save paths.
 */
package app.watchface

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.os.Environment
import androidx.core.content.ContextCompat
import android.provider.MediaStore
import app.photo.Photo
import app.photos.BitmapCache
import app.ui.AppUtils
import coil.imageLoader
import coil.request.ImageRequest
import coil.size.Dimension
import coil.size.Size
import coil.size.SizeResolver
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.logEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dorvirix.photos.R
import java.io.FileNotFoundException
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

class PhotoManager(
    val context: Context,
    val errorHandler: FirebaseCrashlytics?,
    val analytics: FirebaseAnalytics?
) : BitmapCache {

    fun deletePhoto(photo: Photo) {
        // On Android 9 and below, changing shared storage needs this runtime permission, so the
        // check throws a SecurityException naming the permission before anything is touched.
        if (VERSION.SDK_INT <= VERSION_CODES.P && ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE) != PERMISSION_GRANTED) {
            throw SecurityException(WRITE_EXTERNAL_STORAGE)
        }
        val result = context.contentResolver.delete(photo.uri, null, null)
        // Exactly one deleted row counts as success; any other count, including 0, is recorded as
        // an error but not thrown, and the analytics event is still logged.
        if (result != 1) {
            errorHandler?.recordException(IllegalStateException("Unexpected result $result while deleting $photo"))
        } else {
            AppUtils.showToast(context, true, R.string.delete_completed)
        }
        analytics?.logEvent("photo_deleted") {
            param("success", (result == 1).toString())
        }
    }

    suspend fun downloadPhoto(photo: Photo) {
        if (VERSION.SDK_INT <= VERSION_CODES.P && ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE) != PERMISSION_GRANTED) {
            throw SecurityException(WRITE_EXTERNAL_STORAGE)
        }
        val bitmap = loadBitmap(photo)
        // A null bitmap, from bad dimensions or a non-bitmap result, skips saving and is reported
        // as a failure.
        val success = if (bitmap != null) saveToMediaStore(photo, bitmap) else false
        if (success) {
            AppUtils.showToast(context, true, R.string.download_complete)
        } else {
            AppUtils.showToast(context, false, R.string.error_downloading)
            errorHandler?.recordException(IOException("Failed to download ${photo.uri}"))
        }
        analytics?.logEvent("photo_downloaded") {
            param("success", success.toString())
            param("storage_id", "user")
        }
    }

    suspend fun setWatchfacePhoto(photo: Photo) {
        val bitmap = loadBitmap(photo)
        val success = if (bitmap == null) {
            false
        } else {
            // Device-protected storage is readable before the user first unlocks the device;
            // MODE_PRIVATE replaces any earlier background file.
            context.createDeviceProtectedStorageContext().let {
                withContext(Dispatchers.IO) {
                    it.openFileOutput("photos_watchface_background", Context.MODE_PRIVATE).use { output ->
                        // The file starts with a fresh UUID that identifies the stored image
                        val newUuid = UUID.randomUUID()
                        output.write(newUuid.toString().toByteArray())
                        // Only the CompressFormat half of the pair is used, and compress's Boolean
                        // result becomes success; exceptions from opening or writing the file
                        // propagate to the caller.
                        val (compressFormat) = getFormatInfo(photo)
                        bitmap.compress(compressFormat, 100, output)
                    }
                }
            }
        }
        if (success) {
            AppUtils.showToast(context, true, R.string.watchface_photo_set)
        } else {
            AppUtils.showToast(context, false, R.string.watchface_photo_error)
            errorHandler?.recordException(IOException("Failed to download watch face background ${photo.uri}"))
        }
        // Uses the same event name as downloadPhoto; storage_id "protected" tells the two apart.
        analytics?.logEvent("photo_downloaded") {
            param("success", success.toString())
            param("storage_id", "protected")
        }
    }

    /**
     * Returns null when no file exists or when the stored UUID equals cachedUuid; otherwise
     * returns the new UUID with the decoded bitmap, which may itself be null. With cachedUuid null
     * and a file present, a pair is returned.
     */
    override fun readCachedBackground(cachedUuid: UUID?): Pair<UUID, Bitmap?>? {
        val context = context.createDeviceProtectedStorageContext()
        return try {
            context.openFileInput("photos_watchface_background")
        } catch (_: FileNotFoundException) {
            null
        }?.use {
            // Read the 36-character UUID header before the image data
            val bytes = if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU) {
                it.readNBytes(36)
            } else {
                ByteArray(36).also { output -> it.read(output) }
            }
            // UUID.fromString throws IllegalArgumentException if the header is not a valid UUID
            // string.
            val readUuid = UUID.fromString(String(bytes))
            if (cachedUuid == readUuid) {
                null
            } else {
                // The stream is already past the header, so decoding starts at the image bytes.
                Pair(readUuid, BitmapFactory.decodeStream(it))
            }
        }
    }

    suspend fun loadBitmap(photo: Photo): Bitmap? {
        // Both dimensions must be positive; they become the exact target size of the request, e.g.
        // 4000x3000.
        if (photo.width > 0 && photo.height > 0) {
            return withContext(Dispatchers.IO) {
                // NonCancellable lets the load finish even if the calling coroutine is cancelled.
                withContext(NonCancellable) {
                    val context = context
                    val loader = context.imageLoader
                    val request = ImageRequest.Builder(context).apply {
                        // Requests a software bitmap rather than a hardware one.
                        allowHardware(false)
                        data(photo.uri)
                        size(SizeResolver(Size(Dimension.Pixels(photo.width), Dimension.Pixels(photo.height))))
                    }.build()
                    val res = loader.execute(request)
                    // Any result that is not a BitmapDrawable, including a failed load, yields
                    // null.
                    when (val drawable = res.drawable) {
                        is BitmapDrawable -> drawable.bitmap
                        else -> null
                    }
                }
            }
        }
        // Reached only when a dimension is zero or negative, e.g. 0x3000.
        errorHandler?.recordException(IllegalArgumentException("Wrong dimensions ${photo.width}x${photo.height} of photo $photo"))
        return null
    }

    suspend fun saveToMediaStore(photo: Photo, bitmap: Bitmap): Boolean {
        val resolver = context.contentResolver
        // Any existing row with the same display name counts as already saved and returns true
        // without writing; a null cursor counts as zero rows.
        if ((resolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf("_display_name"),
                "_display_name=?", arrayOf(photo.filename), null
            )?.use { cursor -> cursor.count } ?: 0) > 0
        ) {
            // File already exists
            return true
        }
        val contentValues = ContentValues()
        val format = getFormatInfo(photo)
        contentValues.put("_display_name", photo.filename)
        contentValues.put("mime_type", format.second)
        contentValues.put("date_modified", photo.time.toInstant().epochSecond)
        contentValues.put("width", photo.width)
        contentValues.put("height", photo.height)
        // On Android 10 and above the image goes under Pictures and is marked pending while it is
        // written; the finally block clears the flag.
        if (VERSION.SDK_INT >= VERSION_CODES.Q) {
            contentValues.put("relative_path", Environment.DIRECTORY_PICTURES)
            contentValues.put("is_pending", 1)
        }
        // Thrown before the try block, so there is no row to remove.
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            ?: throw IOException("Failed to create new MediaStore record")
        try {
            return withContext(Dispatchers.IO) {
                // A null stream or a failed write gives false, and an IOException is rethrown; both
                // remove the new row.
                (resolver.openOutputStream(uri)?.use { output ->
                    bitmap.compress(format.first, 100, output)
                } ?: false).also { if (!it) resolver.delete(uri, null, null) }
            }
        } catch (e: IOException) {
            // Deletes the new row before rethrowing.
            resolver.delete(uri, null, null)
            throw e
        } finally {
            // Runs after success, after a false result and after a rethrow.
            if (VERSION.SDK_INT >= VERSION_CODES.Q) {
                contentValues.clear()
                contentValues.put("is_pending", 0)
                resolver.update(uri, contentValues, null, null)
            }
        }
    }

    companion object {
        /**
         * The photo's media subtype picks the format: "jpg" is written with a "jpeg" MIME subtype,
         * e.g. image/jpg becomes image/jpeg, and any unlisted subtype is saved as WEBP with
         * image/webp.
         */
        fun getFormatInfo(photo: Photo) =
            when (photo.mediaType.subtype) {
                "webp" -> Pair(CompressFormat.WEBP, photo.mediaType.toString())
                "png" -> Pair(CompressFormat.PNG, photo.mediaType.toString())
                "jpg" -> Pair(CompressFormat.JPEG, "${photo.mediaType.type}/jpeg")
                "jpeg" -> Pair(CompressFormat.JPEG, photo.mediaType.toString())
                else -> Pair(CompressFormat.WEBP, "image/webp")
            }
    }
}
