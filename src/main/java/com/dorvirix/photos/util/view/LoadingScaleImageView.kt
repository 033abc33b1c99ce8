/*
 * A zoomable image view that is also an image-load target. onStart shows a progress indicator,
 * marks the network monitor as loading and logs a start event. onSuccess clears the mark and hands
 * the drawable to PhotoCacheLoader on an IO coroutine. onError clears it, hides the indicator and
 * shows an error icon with long press turned off. The indicator is not a child of this view: it is
 * added to this view's parent on attach and sized after the first layout, and coroutines still
 * running are cancelled on detach.
 */
package com.dorvirix.photos.util.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.SystemClock
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.firebase.analytics.FirebaseAnalytics
import com.dorvirix.photos.R
import dagger.hilt.android.AndroidEntryPoint
import coil.target.Target
import java.io.File
import java.util.UUID
import javax.inject.Inject
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import app.network.NetworkRequestMonitor
import app.photos.ui.PhotoCacheLoader
import app.photos.ui.ZoomOnScrollListener

@AndroidEntryPoint
class LoadingScaleImageView(context: Context, attrs: AttributeSet?) : Hilt_LoadingScaleImageView(context, attrs),
    Target {

    @Inject
    internal lateinit var networkManager: NetworkRequestMonitor
    @Inject
    internal lateinit var analytics: FirebaseAnalytics
    @JvmField
    val progressIndicator: CircularProgressIndicator
    /**
     * Deleted by finalize; nothing in this class assigns it.
     */
    @JvmField
    var cacheFile: File? = null
    /**
     * Its jobs are cancelled in onDetachedFromWindow, which stops any PhotoCacheLoader still
     * running in it; a load after the view is attached again still runs in it.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Milliseconds from elapsedRealtime, set at each onStart; null until the first load starts.
     */
    var loadStartTime: Long? = null
    /**
     * One random id per view instance, so every load through the same view logs the same photo_id.
     */
    val photoId = UUID.randomUUID().toString()

    /**
     * Builds a new bitmap at the view's current size on every read, with the icon stretched to
     * fill it. Bitmap.createBitmap throws when width or height is 0, so this needs a laid-out
     * view, and checkNotNull throws IllegalStateException when the icon can't be loaded.
     */
    private val errorBitmap: Bitmap
        get() {
            val bitmap = ContextCompat.getDrawable(context, R.drawable.ic_error)?.let { drawable ->
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { bitmap ->
                    Canvas(bitmap).also { canvas ->
                        drawable.setBounds(
                            0,
                            0,
                            canvas.width,
                            canvas.height
                        )
                        drawable.draw(canvas)
                    }
                }
            }
            return checkNotNull(bitmap) { "Error image not found" }
        }

    init {
        setOnGenericMotionListener(ZoomOnScrollListener(this))
        progressIndicator = CircularProgressIndicator(context).apply {
            visibility = View.GONE
            isIndeterminate = true
            trackThickness = resources.getDimensionPixelSize(R.dimen.circle_progress_thickness)
            // FrameLayout params covering the parent with centred gravity, which take effect when
            // the parent is a FrameLayout.
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER
            )
        }
        // Size the indicator once this view knows its dimensions
        doOnLayout {
            // Example: a 400 by 300 view gives min 300, times 0.95, so an indicator size of 285.
            progressIndicator.indicatorSize = (min(width, height) * 0.95f).toInt()
            progressIndicator.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
            )
        }
    }

    public override fun onStart(placeholder: Drawable?) {
        // Marks a load in flight, which keeps the fast network; success and failure both clear it.
        networkManager.loading = true

        progressIndicator.visibility = View.VISIBLE

        loadStartTime = SystemClock.elapsedRealtime()

        analytics.logEvent("photo_load_start", Bundle().apply {
            putString("photo_id", photoId)
            // Logs the monitor's registered flag as the text "true" or "false".
            putString("network_high_speed", networkManager.registered.toString())
        })
    }

    fun finalize() {
        try {
            // Any exception thrown while deleting is ignored.
            cacheFile?.delete()
        } catch (ignore: Exception) {
        }
    }

    public override fun onSuccess(result: Drawable) {
        networkManager.loading = false

        // Runs in scope on Dispatchers.IO, so it is cancelled if the view detaches before it
        // finishes.
        scope.launch { PhotoCacheLoader(result, this@LoadingScaleImageView) }
    }

    public override fun onError(errorDrawable: Drawable?) {
        networkManager.loading = false

        progressIndicator.visibility = View.GONE

        // Limits zoom on the error image to 0.8 of its pixel size.
        maxScale = .8f

        setImage(ImageSource.bitmap(errorBitmap))
        isLongClickable = false
        setOnLongClickListener(null)
    }

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ((parent as? ViewGroup)?.takeIf { it !== progressIndicator.parent }?.apply { addView(progressIndicator) })
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scope.coroutineContext.cancelChildren()
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
