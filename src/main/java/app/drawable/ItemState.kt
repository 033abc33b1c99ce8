package app.drawable

/** A source row's chevron: none, open (its albums listed) or closed. Parcelled by name. */
enum class ItemState {
    NOT_EXPANDABLE,
    EXPANDED,
    COLLAPSED
}
