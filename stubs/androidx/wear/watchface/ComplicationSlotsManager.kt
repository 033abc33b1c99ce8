// Stand-in for androidx.wear.watchface.ComplicationSlotsManager (androidx.wear.watchface:watchface, not served).
package androidx.wear.watchface

import androidx.wear.watchface.style.CurrentUserStyleRepository

/** The face's complication slots by id. */
class ComplicationSlotsManager(
    complicationSlotCollection: Collection<ComplicationSlot>,
    currentUserStyleRepository: CurrentUserStyleRepository
) {
    val complicationSlots: Map<Int, ComplicationSlot> = complicationSlotCollection.associateBy { it.id }
}
