// Stand-in for androidx.wear.watchface.complications.ComplicationSlotBounds and DefaultComplicationDataSourcePolicy
// (androidx.wear.watchface:watchface-complications, not served).
package androidx.wear.watchface.complications

import android.graphics.RectF
import androidx.wear.watchface.complications.data.ComplicationType

/** Where a slot sits, per complication type, as fractions of the screen (0..1), and the margins its taps may add. */
class ComplicationSlotBounds(
    val perComplicationTypeBounds: Map<ComplicationType, RectF>,
    val perComplicationTypeMargins: Map<ComplicationType, RectF> = perComplicationTypeBounds.mapValues { RectF() }
) {
    constructor(bounds: RectF, margins: RectF = RectF()) :
        this(ComplicationType.values().associateWith { bounds }, ComplicationType.values().associateWith { margins })
}

/** The system data source a slot shows until the user picks one, and the type it asks for. */
class DefaultComplicationDataSourcePolicy(
    val systemDataSource: Int,
    val systemDataSourceDefaultType: ComplicationType
)
