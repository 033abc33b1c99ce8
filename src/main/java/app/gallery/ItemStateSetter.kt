package app.gallery

import app.drawable.DrawableSource

/** Told when a source row is expanded (true) or collapsed. */
typealias ItemStateSetter = (DrawableSource, Boolean) -> Unit
