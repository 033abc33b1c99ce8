/*
 * Writes a bitmap drawable as a JPEG to a randomly named file in the app cache directory and
 * stores that file on the view. It then runs the file-load continuation on the main thread and
 * logs a photo_load_end analytics event. Non-bitmap drawables, and bitmaps that fail to compress,
 * instead run the image reset continuation on the main thread.
 */
package app.photos.ui

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.SystemClock
import com.dorvirix.photos.util.view.LoadingScaleImageView
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Stores currently displayed photo into application cache.
 */
suspend fun PhotoCacheLoader(drawable: Drawable, view: LoadingScaleImageView) {
    if (drawable is BitmapDrawable) {
        view.cacheFile = File(view.context.cacheDir, UUID.randomUUID().toString())
        FileOutputStream(view.cacheFile).use {
            if (drawable.bitmap.compress(Bitmap.CompressFormat.JPEG, 85, it)) {
                withContext(Dispatchers.Main, FileImageLoadContinuation(view, null) as suspend CoroutineScope.() -> Unit)
                val analytics = view.analytics
                val params = Bundle()
                params.putString("photo_id", view.photoId)
                params.putString("network_high_speed", view.networkManager.isHighSpeed.toString())
                // Load time is logged only when a start time was recorded, as milliseconds elapsed
                // on the elapsed-realtime clock.
                view.loadStartTime?.let { startTime ->
                    params.putLong("photo_load_time", SystemClock.elapsedRealtime() - startTime)
                }
                analytics.logEvent("photo_load_end", params)
                return
            }
        }
    }
    withContext(Dispatchers.Main, ImageResetContinuation(view, null) as suspend CoroutineScope.() -> Unit)
}
