package ui.listeners

/**
 * A binding whose long-click listener is a [PhotoLongClickListener].
 */
interface OnLongClickCallback
