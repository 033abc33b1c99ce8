// Stand-in for androidx.wear.watchface.WatchFaceService (androidx.wear.watchface:watchface, not served).
package androidx.wear.watchface

import android.content.ComponentName
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.service.wallpaper.WallpaperService
import android.view.Surface
import android.view.SurfaceHolder
import androidx.wear.watchface.style.CurrentUserStyleRepository
import androidx.wear.watchface.style.UserStyleSchema
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The service the system binds for a watch face. When created it builds the subclass's style schema, the
 * style repository, the complication slots and the [WatchFace], starts its renderer on the screen's surface,
 * draws the first frame and offers the face to editors through [WatchFace.getOrCreateEditorDelegate].
 */
abstract class WatchFaceService : WallpaperService() {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var watchFace: WatchFace? = null

    protected abstract fun createUserStyleSchema(): UserStyleSchema

    protected abstract fun createComplicationSlotsManager(currentUserStyleRepository: CurrentUserStyleRepository): ComplicationSlotsManager

    protected abstract suspend fun createWatchFace(
        surfaceHolder: SurfaceHolder,
        watchState: WatchState,
        complicationSlotsManager: ComplicationSlotsManager,
        currentUserStyleRepository: CurrentUserStyleRepository
    ): WatchFace

    /**
     * The engine here is a plain wallpaper engine that draws nothing on its surface. In the
     * library, the engine's own surface holder receives the face's frames.
     */
    override fun onCreateEngine(): Engine = Engine()

    override fun onCreate() {
        super.onCreate()
        val repository = CurrentUserStyleRepository(createUserStyleSchema())
        val slots = createComplicationSlotsManager(repository)
        val watchState = WatchState()
        val metrics = resources.displayMetrics
        val screen = ScreenSurfaceHolder(metrics.widthPixels, metrics.heightPixels)
        scope.launch {
            lateinit var face: WatchFace
            slots.complicationSlots.values.forEach { it.init(watchState) { face.renderer.invalidate() } }
            face = createWatchFace(screen, watchState, slots, repository)
            face.renderer.init()
            watchFace = face
            face.renderer.invalidate()
            WatchFace.registerEditorDelegate(
                ComponentName(this@WatchFaceService, this@WatchFaceService.javaClass), face.createEditorDelegate(repository, slots)
            )
        }
    }

    override fun onDestroy() {
        WatchFace.removeEditorDelegate(ComponentName(this, javaClass))
        watchFace?.renderer?.onDestroy()
        scope.cancel()
        super.onDestroy()
    }

    /** The watch's screen: frames are drawn into a bitmap of its size. */
    private class ScreenSurfaceHolder(width: Int, height: Int) : SurfaceHolder {
        private val screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        override fun lockCanvas() = Canvas(screen)
        override fun lockCanvas(dirty: Rect?) = Canvas(screen)
        override fun lockHardwareCanvas() = Canvas(screen)
        /**
         * Posting does nothing, so frames stay in the off-screen bitmap made above and never reach
         * the display, unlike a real surface.
         */
        override fun unlockCanvasAndPost(canvas: Canvas) {}
        override fun getSurfaceFrame() = Rect(0, 0, screen.width, screen.height)
        override fun getSurface(): Surface? = null
        override fun isCreating() = false
        override fun addCallback(callback: SurfaceHolder.Callback) {}
        override fun removeCallback(callback: SurfaceHolder.Callback) {}
        override fun setType(type: Int) {}
        override fun setFixedSize(width: Int, height: Int) {}
        override fun setSizeFromLayout() {}
        override fun setFormat(format: Int) {}
        override fun setKeepScreenOn(screenOn: Boolean) {}
    }
}
