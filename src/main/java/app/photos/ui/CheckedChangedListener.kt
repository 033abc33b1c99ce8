package app.photos.ui

typealias CheckedChangedListener = callback.CheckedChangeCallback
