package ui.listeners

/**
 * A binding whose editor-action listener is a [CodeEntryListener].
 */
interface OnEditorActionCallback
