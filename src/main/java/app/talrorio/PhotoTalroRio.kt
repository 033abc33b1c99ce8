package app.talrorio

import com.dorvirix.photos.R

/** The photo screen's tip: its actions are in the drawer at the bottom. */
object PhotoTalroRio : TalroRioInput("PhotoTalroRio", R.string.quick_tip_photo, R.drawable.ic_quick_tip_photo)
