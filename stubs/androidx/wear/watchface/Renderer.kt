// Stand-in for androidx.wear.watchface.Renderer, Renderer.SharedAssets and Renderer.CanvasRenderer2
// (androidx.wear.watchface:watchface, not served).
package androidx.wear.watchface

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.SurfaceHolder
import androidx.wear.watchface.style.CurrentUserStyleRepository
import androidx.wear.watchface.style.WatchFaceLayer
import java.time.ZonedDateTime

/** Draws the face's frames on its surface; [invalidate] asks for the next one. */
abstract class Renderer(
    val surfaceHolder: SurfaceHolder,
    currentUserStyleRepository: CurrentUserStyleRepository,
    watchState: WatchState,
    val interactiveDrawModeUpdateDelayMillis: Long
) {
    /** Frames on the screen are drawn with these; screenshots pass their own. */
    var renderParameters = RenderParameters(DrawMode.INTERACTIVE, WatchFaceLayer.ALL_WATCH_FACE_LAYERS)

    val screenBounds: Rect get() = surfaceHolder.surfaceFrame

    private val handler = Handler(Looper.getMainLooper())
    private val frame = Runnable { drawFrame(ZonedDateTime.now()) }

    interface SharedAssets {
        fun onDestroy()
    }

    /**
     * Frames come only from calls to this method. The library keeps redrawing in interactive mode
     * every interactiveDrawModeUpdateDelayMillis; this stub never schedules a frame by itself and
     * does not read that delay.
     */
    fun invalidate() {
        handler.removeCallbacks(frame)
        handler.post(frame)
    }

    open fun onDestroy() {
        handler.removeCallbacks(frame)
    }

    internal abstract suspend fun init()

    internal abstract fun renderAndComposite(canvas: Canvas, zonedDateTime: ZonedDateTime)

    internal fun drawFrame(zonedDateTime: ZonedDateTime) {
        // Every frame locks a hardware canvas whatever canvasType was passed to CanvasRenderer2.
        // The library locks a software canvas for a software canvas type.
        val canvas = surfaceHolder.lockHardwareCanvas() ?: return
        try {
            renderAndComposite(canvas, zonedDateTime)
        } finally {
            surfaceHolder.unlockCanvasAndPost(canvas)
        }
    }

    /** Draws one frame at [zonedDateTime] with [renderParameters] into a new screen-sized bitmap. */
    fun takeScreenshot(zonedDateTime: ZonedDateTime, renderParameters: RenderParameters): Bitmap {
        val bitmap = Bitmap.createBitmap(screenBounds.width(), screenBounds.height(), Bitmap.Config.ARGB_8888)
        val previous = this.renderParameters
        this.renderParameters = renderParameters
        try {
            renderAndComposite(Canvas(bitmap), zonedDateTime)
        } finally {
            this.renderParameters = previous
        }
        return bitmap
    }

    abstract class CanvasRenderer2<SharedAssetsT : SharedAssets>(
        surfaceHolder: SurfaceHolder,
        currentUserStyleRepository: CurrentUserStyleRepository,
        watchState: WatchState,
        canvasType: Int,
        interactiveDrawModeUpdateDelayMillis: Long,
        private val clearWithBackgroundTintBeforeRenderingHighlightLayer: Boolean
    ) : Renderer(surfaceHolder, currentUserStyleRepository, watchState, interactiveDrawModeUpdateDelayMillis) {
        private lateinit var sharedAssets: SharedAssetsT

        protected abstract suspend fun createSharedAssets(): SharedAssetsT

        abstract fun render(canvas: Canvas, bounds: Rect, zonedDateTime: ZonedDateTime, sharedAssets: SharedAssetsT)

        abstract fun renderHighlightLayer(canvas: Canvas, bounds: Rect, zonedDateTime: ZonedDateTime, sharedAssets: SharedAssetsT)

        override suspend fun init() {
            sharedAssets = createSharedAssets()
        }

        override fun onDestroy() {
            super.onDestroy()
            if (::sharedAssets.isInitialized) sharedAssets.onDestroy()
        }

        // The highlight layer goes on its own bitmap, composited over the frame.
        override fun renderAndComposite(canvas: Canvas, zonedDateTime: ZonedDateTime) {
            render(canvas, screenBounds, zonedDateTime, sharedAssets)
            val highlightLayer = renderParameters.highlightLayer ?: return
            val bitmap = Bitmap.createBitmap(screenBounds.width(), screenBounds.height(), Bitmap.Config.ARGB_8888)
            val highlightCanvas = Canvas(bitmap)
            if (clearWithBackgroundTintBeforeRenderingHighlightLayer) highlightCanvas.drawColor(highlightLayer.backgroundTint)
            renderHighlightLayer(highlightCanvas, screenBounds, zonedDateTime, sharedAssets)
            canvas.drawBitmap(bitmap, 0f, 0f, null)
        }
    }
}
