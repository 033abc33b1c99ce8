package app.support

import callback.CheckedChangeCallback

/** The chevron's listener: the toggle reaches [owner]'s expand listener. */
class ChevronListener(val kind: Int, override val owner: Any) : CheckedChangeCallback
