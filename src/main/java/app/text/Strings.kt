package app.text

object Strings {
    /** The numerals drawn at 3, 6, 9 and 12 o'clock, in that order. */
    val numerals = listOf("3", "6", "9", "12")
}
