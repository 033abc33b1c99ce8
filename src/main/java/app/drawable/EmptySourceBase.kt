package app.drawable

/** A row with no state of its own (loading or error); one object per kind. */
abstract class EmptySourceBase : Source() {
    override val id: String? get() = null

    override val type: Int get() = 0
}
