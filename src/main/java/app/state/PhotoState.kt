package app.state

import android.os.Parcelable

/** The photo screen's drawer: closed, peeking or open; kept in the view model's saved state. */
sealed class PhotoState : Parcelable
