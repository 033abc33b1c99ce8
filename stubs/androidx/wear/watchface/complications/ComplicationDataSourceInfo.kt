// Stand-in for androidx.wear.watchface.complications.ComplicationDataSourceInfo
// (androidx.wear.watchface:watchface-complications, not served).
package androidx.wear.watchface.complications

import android.content.ComponentName
import android.graphics.drawable.Icon
import androidx.wear.watchface.complications.data.ComplicationData
import androidx.wear.watchface.complications.data.ComplicationType
import androidx.wear.watchface.complications.data.PhotoImageComplicationData
import androidx.wear.watchface.complications.data.PlainComplicationText
import androidx.wear.watchface.complications.data.ShortTextComplicationData

/** A complication data source: its app, its name and icon, the type it gives and its service. */
class ComplicationDataSourceInfo(
    val appName: String,
    val name: String,
    val icon: Icon,
    val type: ComplicationType,
    val componentName: ComponentName?
) {
    /** Preview data made from the source's name and icon, for when the source gives none. */
    val fallbackPreviewData: ComplicationData
        get() {
            val text = PlainComplicationText.Builder(name).build()
            return when (type) {
                ComplicationType.PHOTO_IMAGE -> PhotoImageComplicationData.Builder(icon, text).build()
                else -> ShortTextComplicationData.Builder(text, text).build()
            }
        }
}
