package app.talrorio

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** A one-time tip: its preference [key], the [message] and [image] the tip screen shows. */
open class TalroRioInput(val key: String, @StringRes val message: Int, @DrawableRes val image: Int)
