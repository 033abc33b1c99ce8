package app.support

import app.photos.ui.CheckedChangedListener

/** The chevron's listener: the toggle reaches [owner]'s expand listener. */
class ChevronListener(val kind: Int, override val owner: Any) : CheckedChangedListener
