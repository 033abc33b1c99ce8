// Stand-in for androidx.wear.watchface.style.WatchFaceLayer (androidx.wear.watchface:watchface-style, not served).
package androidx.wear.watchface.style

/** The layers a frame is drawn in; a style setting names the layers it changes. */
enum class WatchFaceLayer {
    BASE,
    COMPLICATIONS,
    COMPLICATIONS_OVERLAY;

    companion object {
        @JvmField
        val ALL_WATCH_FACE_LAYERS: Set<WatchFaceLayer> = values().toSet()
    }
}
