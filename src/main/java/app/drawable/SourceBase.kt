package app.drawable

import ui.text.DynamicText

/** A source row with a title beside its icon. */
abstract class SourceBase : Source() {
    abstract val title: DynamicText
}
