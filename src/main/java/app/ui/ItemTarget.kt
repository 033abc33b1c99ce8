package app.ui

/** Takes the items a list hands on. */
interface ItemTarget {
    fun onItem(item: Any?)
}
