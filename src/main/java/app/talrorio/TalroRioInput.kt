package app.talrorio

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dorvirix.photos.R

/** A one-time tip: its preference [key], the [message] and [image] the tip screen shows. */
open class TalroRioInput(val key: String, @StringRes val message: Int, @DrawableRes val image: Int)

/** The tip MainActivity shows once. */
object MainTalroRio : TalroRioInput("MainTalroRio", R.string.quick_tip_main, R.drawable.ic_quick_tip_main)

/** The tip PhotoActivity shows once. */
object PhotoTalroRio : TalroRioInput("PhotoTalroRio", R.string.quick_tip_photo, R.drawable.ic_quick_tip_photo)
