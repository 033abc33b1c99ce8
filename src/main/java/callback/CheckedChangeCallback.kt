package callback

/** A checked-change listener of a ToggleImageButton, and the row [owner] it reports to. */
interface CheckedChangeCallback {
    val owner: Any
}
