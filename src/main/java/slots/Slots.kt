package slots

import android.graphics.RectF
import androidx.wear.watchface.complications.ComplicationSlotBounds
import androidx.wear.watchface.complications.data.ComplicationType
import com.dorvirix.photos.R

/**
 * A complication slot's id, the data types it takes, where it sits (fractions of the screen) and its names.
 */
class SlotConfig(
    val id: Int,
    val supportedTypes: List<ComplicationType>,
    val bounds: ComplicationSlotBounds,
    val nameResourceId: Int,
    val screenReaderNameResourceId: Int
)

private val types = listOf(
    ComplicationType.RANGED_VALUE,
    ComplicationType.MONOCHROMATIC_IMAGE,
    ComplicationType.SHORT_TEXT,
    ComplicationType.SMALL_IMAGE
)

/** Left of the centre, inside the 9 o'clock numeral. */
object Left {
    val config = SlotConfig(
        100, types, ComplicationSlotBounds(RectF(0.2f, 0.4f, 0.4f, 0.6f)),
        R.string.left_complication_name, R.string.left_complication_screen_reader_name
    )
}

/** Below the centre, above the 6 o'clock numeral. */
object Bottom {
    val config = SlotConfig(
        101, types, ComplicationSlotBounds(RectF(0.4f, 0.64f, 0.6f, 0.84f)),
        R.string.bottom_complication_name, R.string.bottom_complication_screen_reader_name
    )
}
