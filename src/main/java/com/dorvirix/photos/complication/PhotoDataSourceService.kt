/*
 * Serves the photo-image complication from a background image that PhotoManager has cached.
 * Preview requests and live update requests both go through buildPhotoData. buildPhotoData reads
 * the cache, logs to analytics whether an image was found, and falls back to a bundled placeholder
 * drawable, so a photo result is always produced. Hilt must fill both injected fields before
 * buildPhotoData runs.
 */
package com.dorvirix.photos.complication

import android.graphics.drawable.Icon

import androidx.wear.watchface.complications.data.ComplicationData
import androidx.wear.watchface.complications.data.ComplicationType
import androidx.wear.watchface.complications.data.PhotoImageComplicationData
import androidx.wear.watchface.complications.data.PlainComplicationText
import androidx.wear.watchface.complications.datasource.ComplicationRequest
import androidx.wear.watchface.complications.datasource.SuspendingComplicationDataSourceService

import app.watchface.PhotoManager
import complication.GeneratedComplicationService

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ParametersBuilder
import com.dorvirix.photos.R

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@AndroidEntryPoint(SuspendingComplicationDataSourceService::class)
class PhotoDataSourceService : GeneratedComplicationService() {
    @Inject
    lateinit var fileManager: PhotoManager

    @Inject
    lateinit var analytics: FirebaseAnalytics

    /**
     * Called when the system requests preview data for the complication, for example when the user
     * is selecting a complication for their watchface.
     */
    override fun getPreviewData(type: ComplicationType): ComplicationData = buildPhotoData()

    /** Called when the system requests an update for the complication. */
    override suspend fun onComplicationRequest(request: ComplicationRequest): ComplicationData? {
        // Any other complication type gets null, which means no data is supplied for that slot.
        if (request.complicationType != ComplicationType.PHOTO_IMAGE) return null
        return buildPhotoData()
    }

    fun buildPhotoData(): PhotoImageComplicationData {
        // The second element of the returned pair is taken as the bitmap; a null pair or a null
        // bitmap both leave bitmapIcon null.
        val cachedBackground = fileManager.readCachedBackground(null)
        val bitmapIcon = cachedBackground?.second?.let { Icon.createWithBitmap(it) }

        // The parameter records "true" or "false" depending on whether a cached bitmap was
        // available for this request.
        val params = ParametersBuilder()
        params.param(
            key = "image_complication_loaded",
            value = (bitmapIcon != null).toString()
        )
        analytics.logEvent("watchface_image_complication_requested", params.bundle)

        // If we don't have a cached image, let's use a placeholder.
        val image = bitmapIcon ?: Icon.createWithResource(this, R.drawable.bg_placeholder)

        // The content description is always an empty text.
        return PhotoImageComplicationData.Builder(
            photoImage = image,
            contentDescription = PlainComplicationText.Builder("").build()
        ).build()
    }
}
