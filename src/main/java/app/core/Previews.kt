/*
 * Bitmaps for the three preview layers; only the base layer is required.
 */
package app.core

import android.graphics.Bitmap

data class Previews(
    val previewBaseImage: Bitmap,
    val previewComplicationsImage: Bitmap?,
    val previewOverlayImage: Bitmap?,
)
