package app.events

/** A tap on the editor's complication page that hit the slot [slotId]. */
data class ComplicationSlotSelected(val slotId: Int)
