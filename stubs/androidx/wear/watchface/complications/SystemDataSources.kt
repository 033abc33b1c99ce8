// Stand-in for androidx.wear.watchface.complications.SystemDataSources
// (androidx.wear.watchface:watchface-complications, not served).
package androidx.wear.watchface.complications

/** Ids of the system's complication data sources, for a slot's default. */
class SystemDataSources private constructor() {
    companion object {
        const val DATA_SOURCE_STEP_COUNT = 4
        const val DATA_SOURCE_DAY_OF_WEEK = 13
    }
}
