// Stand-in for androidx.wear.watchface.RenderParameters, DrawMode, CanvasType and WatchState
// (androidx.wear.watchface:watchface, not served).
package androidx.wear.watchface

import androidx.wear.watchface.style.WatchFaceLayer

enum class DrawMode { INTERACTIVE, AMBIENT }

object CanvasType {
    const val HARDWARE = 1
}

/** The watch's state as the system reports it; the app only hands it on. */
class WatchState

/** What a frame draws: its mode, its layers and, for the editor, a highlight layer. */
class RenderParameters(
    val drawMode: DrawMode,
    val watchFaceLayers: Set<WatchFaceLayer>,
    val highlightLayer: HighlightLayer? = null
) {
    /** Drawn over the frame: [backgroundTint] first, then the highlighted element's outline in [highlightTint]. */
    class HighlightLayer(val highlightedElement: HighlightedElement, val highlightTint: Int, val backgroundTint: Int)

    sealed class HighlightedElement {
        object AllComplicationSlots : HighlightedElement()
    }
}
