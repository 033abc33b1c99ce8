/*
 * Draws a Wear OS canvas watch face: a cropped photo or placeholder background, a vignette, the
 * complications, three rotating hands and, in interactive mode, quarter-hour numerals with dots
 * between them. The constructor builds a WatchFaceData from resources and keeps it current by
 * collecting the user style flow on a main-thread scope. Each style change swaps in a whole new
 * snapshot and calls invalidate, so the next render sees it. The shared assets carry the
 * background bitmap, its id, the crop rectangle and two lazily built shaders from one frame to the
 * next. Interactive frames are requested every 1000 / 24 = 41 ms in integer arithmetic, and
 * onDestroy cancels the scope.
 */
package app.watchface

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RadialGradient
import android.graphics.Rect
import android.graphics.Shader
import android.os.Build
import android.view.SurfaceHolder
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.toBitmap
import androidx.wear.watchface.CanvasType
import androidx.wear.watchface.ComplicationSlotsManager
import androidx.wear.watchface.DrawMode
import androidx.wear.watchface.Renderer
import androidx.wear.watchface.WatchState
import androidx.wear.watchface.style.CurrentUserStyleRepository
import androidx.wear.watchface.style.UserStyle
import androidx.wear.watchface.style.WatchFaceLayer
import app.core.toBooleanValue
import app.photos.BitmapCache
import app.text.Strings
import com.dorvirix.photos.R
import java.nio.ByteBuffer
import java.time.Duration
import java.time.ZonedDateTime
import java.util.UUID
import kotlin.math.cos
import kotlin.math.sin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import style.StyleIds

/**
 * The actual WatchFace. It draws background, hands, dashes and numerals.
 */
class WatchFaceRenderer(
    @JvmField internal val context: Context,
    private val bitmapCache: BitmapCache,
    surfaceHolder: SurfaceHolder,
    watchState: WatchState,
    @JvmField internal val complicationSlots: ComplicationSlotsManager,
    @JvmField internal val styleRepository: CurrentUserStyleRepository,
) : Renderer.CanvasRenderer2<SharedAssetsImpl>(
    /* surfaceHolder = */    surfaceHolder,
    /* currentUserStyleRepository = */     styleRepository,
    /* watchState = */        watchState,
    /* canvasType = */        CanvasType.HARDWARE,
    /* interactiveDrawModeUpdateDelayMillis = */          1000L / 24L,
    /* clearWithBackgroundTintBeforeRenderingHighlightLayer = */   false
) {

    /**
     * Bounds the hand paths were last built for; it starts empty, so the first real bounds passed
     * to drawClockHands build the paths.
     */
    private val bounds: Rect = Rect(0, 0, 0, 0)

    // Background assets
    private val bitmapPaint: Paint

    // Hour/minute/second hands.
    private lateinit var hourHand: Path
    /**
     * Assigned only inside drawClockHands, so these must not be read before that method has run
     * once.
     */
    private lateinit var minuteHand: Path
    private lateinit var secondHand: Path
    private val handPaint: Paint

    // Digits
    private val digitPaint: Paint

    // Dashes
    private val tickPaint: Paint

    /**
     * Replaced as a whole by the style collector on the main dispatcher rather than mutated, so a
     * frame always reads one consistent snapshot.
     */
    private var watchFaceData: WatchFaceData

    /**
     * SupervisorJob keeps one failing collector from cancelling the other; Main.immediate runs
     * collection on the thread that renders.
     */
    private val renderScope: CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    init {
        watchFaceData = run {

            // Determine if watch face is round
            val isRound = context.resources.configuration.isScreenRound

            // Hand and text colours.
            val primary = ContextCompat.getColor(context, R.color.colorOnPrimary)
            val secondary = ContextCompat.getColor(context, R.color.colorAccent)
            // Moves 33% of the way from primary toward secondary per channel; for example, with a
            // red channel of 255 in primary and 0 in secondary, the result is about 171.
            val blend = ColorUtils.blendARGB(primary, secondary, 0.33F)

            WatchFaceData(
                hourHandDimensions = ArmDimensions(
                    /* lengthFraction = */ HourHandLengthFraction,
                    /* widthFraction = */ HourHandWidthFraction,
                ),
                minuteHandDimensions = ArmDimensions(
                    /* lengthFraction = */ MinuteHandLengthFraction,
                    /* widthFraction = */ MinuteHandWidthFraction,
                ),
                secondHandDimensions = ArmDimensions(
                    /* lengthFraction = */ SecondHandLengthFraction,
                    /* widthFraction = */ SecondHandWidthFraction,
                ),
                drawHourDashes = true,
                drawBackgroundDim = true,
                drawSecondHand = true,
                isRound = isRound,
                primaryColor = primary,
                secondaryColor = secondary,
                blendColor = blend,
                colorAmbient = Color.GRAY
            )
        }

        // Dithering reduces banding when the photo and the gradient overlay are drawn.
        bitmapPaint = Paint().also {
            it.isDither = true
        }

        // Paint for clock hands
        handPaint = Paint().apply {
            isAntiAlias = true
            strokeWidth = context.resources.getDimensionPixelSize(R.dimen.clock_hand_stroke_width)
                .toFloat()
            // Soft black shadow with a blur radius of 8 px, offset 4 px right and down, at alpha
            // 160 of 255.
            setShadowLayer(8f, 4f, 4f, Color.argb(160, 0, 0, 0))
        }

        // Paint for 12,3,6,9 o'clock labels
        digitPaint = Paint().apply {
            isAntiAlias = true
            strokeWidth = 2.0F
            // Fill plus a 2 px stroke thickens the glyphs slightly.
            style = Paint.Style.FILL_AND_STROKE
        }

        // Paint for hour dashes
        tickPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL_AND_STROKE
        }

        // Handle specified options for background and color choice
        styleRepository.userStyle
            .map { userStyle ->
                watchFaceData.let { oldWatchData ->
                    var newWatchData = oldWatchData
                    // Settings whose id matches no branch are ignored and keep their previous
                    // value; later matches build on earlier ones through newWatchData.
                    for (option in userStyle) {
                        when (option.key.id) {
                            StyleIds.colorStyleId -> {
                                // Reads the first four bytes of the option id as a big-endian ARGB
                                // int; an id shorter than four bytes throws
                                // BufferUnderflowException.
                                val secondary = ByteBuffer.wrap(option.value.id.value).int
                                // Primary never changes in this collector, so the blend is always
                                // recomputed from the resource colour.
                                val blend = ColorUtils.blendARGB(oldWatchData.primaryColor, secondary, 0.33F)
                                newWatchData = newWatchData.copy(secondaryColor = secondary, blendColor = blend)
                            }
                            StyleIds.dashesStyleId -> {
                                val drawHourDashes =
                                    option.value.toBooleanValue()
                                newWatchData = newWatchData.copy(drawHourDashes = drawHourDashes)
                            }
                            StyleIds.backgroundDimStyleId -> {
                                val drawBackgroundDim =
                                    option.value.toBooleanValue()
                                newWatchData = newWatchData.copy(drawBackgroundDim = drawBackgroundDim)
                            }
                            StyleIds.secondsStyleId -> {
                                val drawSecondHand =
                                    option.value.toBooleanValue()
                                newWatchData = newWatchData.copy(drawSecondHand = drawSecondHand)
                            }
                        }
                    }
                    // The map emits Unit; the next map stage reacts to every emission by
                    // invalidating.
                    watchFaceData = newWatchData
                }
            }
            // Redraw with the new style
            .map { invalidate() }
            .launchIn(renderScope)

        // Complications take the colour style too
        @Suppress("UNCHECKED_CAST")
        styleRepository.userStyle
            .onEach(ComplicationStyleCoroutine(this, null) as suspend (UserStyle) -> Unit)
            .launchIn(renderScope)
    }

    /**
     * A fresh holder with no bitmap or shaders; render fills it lazily on the first frame.
     */
    override suspend fun createSharedAssets(): SharedAssetsImpl = SharedAssetsImpl()

    override fun onDestroy() {
        // Stops both style collectors so they can no longer touch watchFaceData or call invalidate
        // after destruction.
        renderScope.cancel("${WatchFaceRenderer::class.java.simpleName} is being destroyed.")
        super.onDestroy()
    }

    //region Drawing
    override fun render(
        canvas: Canvas,
        bounds: Rect,
        zonedDateTime: ZonedDateTime,
        sharedAssets: SharedAssetsImpl
    ) {

        // The background, its dim and the numerals belong to the BASE layer, so screenshots or
        // previews that omit it skip them.
        if (renderParameters.watchFaceLayers.contains(WatchFaceLayer.BASE)) {

            // Used as a pair: first is the background id stored in the shared assets, second is
            // the bitmap, which may be absent.
            val cachedBackground = bitmapCache.readCachedBackground(sharedAssets.uuid)
            val sourceRect = sharedAssets.sourceRect

            // Keeps a new background and centres the drawn area on it
            fun updateBackground(bitmap: Bitmap, uuid: UUID?): Bitmap {
                // Stores the bitmap so that later frames without a new cached background reuse it.
                sharedAssets.bitmap = bitmap
                sharedAssets.uuid = uuid
                // Crops a bounds-sized window centred on the bitmap; for a 533x400 bitmap and
                // 400x400 bounds at the origin, the offset is (266 - 200, 200 - 200) = (66, 0),
                // which gives 66,0,466,400.
                sourceRect.set(bounds)
                sourceRect.offset(
                    (bitmap.width shr 1) - bounds.centerX(),
                    (bitmap.height shr 1) - bounds.centerY()
                )
                return bitmap
            }

            // Update bitmap if required, scaled so that its shorter side covers the bounds
            val scaledBackground: Bitmap? = cachedBackground?.second?.let { background ->
                val ratio = if (background.width < background.height) {
                    // Dividing by the ratio of the shorter side makes that side equal the bounds,
                    // for example 800x600 into 400x400 gives ratio 1.5 and 533x400, so the crop
                    // never leaves blank edges.
                    background.width.toFloat() / bounds.width()
                } else {
                    background.height.toFloat() / bounds.height()
                }
                Bitmap.createScaledBitmap(
                    background,
                    (background.width / ratio).toInt(),
                    (background.height / ratio).toInt(),
                    true
                )
            }
            // Checking cachedBackground again lets Kotlin smart-cast it when its id is read.
            val bitmap = if (scaledBackground != null && cachedBackground != null) {
                updateBackground(scaledBackground, cachedBackground.first)
            } else {
                // Without a new cached background, the previous bitmap is kept; only the very
                // first frame falls back to the placeholder.
                sharedAssets.bitmap ?: run {
                    // Fall back to the placeholder background
                    val drawable = requireNotNull(ContextCompat.getDrawable(context, R.drawable.bg_placeholder))
                    val intrinsicWidth = drawable.intrinsicWidth
                    val intrinsicHeight = drawable.intrinsicHeight
                    val ratio = if (intrinsicWidth < intrinsicHeight) {
                        intrinsicWidth.toFloat() / bounds.width()
                    } else {
                        intrinsicHeight.toFloat() / bounds.height()
                    }
                    val placeholder = drawable.toBitmap(
                        (intrinsicWidth / ratio).toInt(),
                        (intrinsicHeight / ratio).toInt(),
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Bitmap.Config.RGBA_1010102 else Bitmap.Config.ARGB_8888
                    )
                    // A null id marks the placeholder as not coming from the cache.
                    updateBackground(placeholder, null)
                }
            }
            // sourceRect has the same size as bounds, so the bitmap is copied at 1:1 scale.
            canvas.drawBitmap(bitmap, sourceRect, bounds, bitmapPaint)

            // Dim the background; always outside of interactive mode
            if (renderParameters.drawMode == DrawMode.INTERACTIVE) {
                // Interactive frames dim only when the style allows it; every other mode dims
                // unconditionally with the darker stops in a separately cached shader.
                if (watchFaceData.drawBackgroundDim) {
                    // Built once and then cached in the shared assets, so later frames reuse the
                    // gradient for the bounds seen first.
                    val shader = sharedAssets.shader
                        ?: createGradient(bounds, renderParameters.drawMode).also { sharedAssets.shader = it }
                    bitmapPaint.shader = shader
                    canvas.drawRect(bounds, bitmapPaint)
                }
            } else {
                val shader = sharedAssets.secondaryShader
                    ?: createGradient(bounds, renderParameters.drawMode).also { sharedAssets.secondaryShader = it }
                bitmapPaint.shader = shader
                canvas.drawRect(bounds, bitmapPaint)
            }
        }

        // Draw all complications
        complicationSlots.complicationSlots.values.forEach { complication ->
            if (complication.enabled) complication.render(
                canvas,
                zonedDateTime,
                renderParameters
            )
        }

        // Hands are drawn after the complications so that they sit above them.
        if (renderParameters.watchFaceLayers.contains(WatchFaceLayer.COMPLICATIONS_OVERLAY)) {
            drawClockHands(canvas, bounds, zonedDateTime)
        }

        val secondary = watchFaceData.secondaryColor
        val drawMode = renderParameters.drawMode
        // Numerals are drawn last, on top of the hands, and only in interactive mode.
        if (drawMode == DrawMode.INTERACTIVE && renderParameters.watchFaceLayers.contains(WatchFaceLayer.BASE)) drawNumerals(
            canvas,
            bounds,
            secondary
        )
    }

    /**
     * Draws clock hands
     */
    private fun drawClockHands(canvas: Canvas, bounds: Rect, zonedDateTime: ZonedDateTime) {
        // Recreate the hands when the bounds change
        if (this.bounds != bounds) {
            this.bounds.set(bounds)
            // Each hand is rebuilt from its length and width fractions of the current width.
            hourHand = createHand(
                bounds,
                watchFaceData.hourHandDimensions.lengthFraction,
                watchFaceData.hourHandDimensions.widthFraction
            )
            minuteHand = createHand(
                bounds,
                watchFaceData.minuteHandDimensions.lengthFraction,
                watchFaceData.minuteHandDimensions.widthFraction
            )
            secondHand = createHand(
                bounds,
                watchFaceData.secondHandDimensions.lengthFraction,
                watchFaceData.secondHandDimensions.widthFraction
            )
        }

        // Get time & position
        val nanoOfDay = zonedDateTime.toLocalTime().toNanoOfDay()
        // Angles are measured clockwise from 12 o'clock, matching hand paths that point straight
        // up.
        val twelveHours = Duration.ofHours(12L).toNanos()
        val oneHour = Duration.ofHours(1L).toNanos()
        // Includes the minutes and seconds, so the hand sweeps; at 15:30 the hand is at 3.5 h of
        // 12 h, so 3.5 / 12 * 360 = 105°.
        val hourHandAngle = nanoOfDay % twelveHours * 360.0F / twelveHours
        // At 15:30, 30 of 60 minutes gives 180°.
        val minuteHandAngle = nanoOfDay % oneHour * 360.0F / oneHour

        // Every save in this method is paired with a restore in a finally block, so the canvas
        // returns to its original state even if drawing throws.
        val restoreCount = canvas.save()
        canvas.scale(1f, 1f, bounds.exactCenterX(), bounds.exactCenterY())
        try {
            val isInAmbientMode = renderParameters.drawMode == DrawMode.AMBIENT
            // Ambient mode draws outlined hands in gray; interactive mode draws filled hands in
            // colour.
            handPaint.style = if (isInAmbientMode) Paint.Style.STROKE else Paint.Style.FILL
            // The hour hand takes the blend colour, the minute hand the primary colour and the
            // second hand the secondary colour.
            handPaint.color = if (isInAmbientMode) watchFaceData.colorAmbient else watchFaceData.blendColor

            // Draw hour hand.
            fun drawHourHand() {
                val handRestoreCount = canvas.save()
                // Rotation about the exact centre turns the upward path into position without
                // rebuilding it.
                canvas.rotate(hourHandAngle, bounds.exactCenterX(), bounds.exactCenterY())
                try {
                    canvas.drawPath(hourHand, handPaint)
                } finally {
                    canvas.restoreToCount(handRestoreCount)
                }
            }
            drawHourHand()
            handPaint.color =
                if (isInAmbientMode) watchFaceData.colorAmbient else watchFaceData.primaryColor
            // Draw minute hand.
            fun drawMinuteHand() {
                val handRestoreCount = canvas.save()
                canvas.rotate(minuteHandAngle, bounds.exactCenterX(), bounds.exactCenterY())
                try {
                    canvas.drawPath(minuteHand, handPaint)
                } finally {
                    canvas.restoreToCount(handRestoreCount)
                }
            }
            drawMinuteHand()
            // Draw second hand unless in ambient mode or second hand is suppressed
            val isSecondHandActive = !isInAmbientMode && watchFaceData.drawSecondHand
            // The second hand is hidden in ambient mode and whenever the style turns it off.
            if (isSecondHandActive) {
                val oneMinute = Duration.ofMinutes(1L).toNanos()
                // Includes the nanoseconds, so at 24 frames per second the hand glides; at 45.5 s
                // the angle is 273°.
                val secondHandAngle = nanoOfDay % oneMinute * 360.0F / oneMinute
                handPaint.color = watchFaceData.secondaryColor
                val handRestoreCount = canvas.save()
                canvas.rotate(secondHandAngle, bounds.exactCenterX(), bounds.exactCenterY())
                try {
                    canvas.drawPath(secondHand, handPaint)
                } finally {
                    canvas.restoreToCount(handRestoreCount)
                }
            }
        } finally {
            canvas.restoreToCount(restoreCount)
        }
    }

    /**
     * Draws 3, 6, 9 & 12 o'clock number labels and dashes for the other hours
     */
    private fun drawNumerals(canvas: Canvas, bounds: Rect, secondary: Int) {
        val rect = Rect()
        digitPaint.color = secondary
        // For a width of 400 px, the text size is about 25.7 px.
        digitPaint.textSize = bounds.width() * 0.06428571F
        // Element i sits at (i + 1) quarter turns clockwise from 12, so the elements fall at 3, 6,
        // 9 and 12 o'clock in that order.
        Strings.numerals.forEachIndexed { index, digit ->
            val angle = (index + 1) * 0.5F * Math.PI
            // With y growing downward, sin and -cos place 90° at the right; the radius is 0.45 of
            // the width, so 180 px for a width of 400.
            val x = sin(angle).toFloat() * 0.45F * bounds.width()
            val y = -cos(angle).toFloat() * 0.45F * bounds.width()
            digitPaint.getTextBounds(digit, 0, digit.length, rect)
            // Subtracting half the text width and adding half the text height centres the glyph on
            // its point, since drawText takes a left baseline.
            canvas.drawText(
                digit,
                bounds.exactCenterX() + x - rect.width() / 2.0F,
                rect.height() / 2.0F + (bounds.exactCenterY() + y),
                digitPaint
            )
        }

        // Draw hour dashes
        if (watchFaceData.drawHourDashes) {
            tickPaint.color = secondary
            tickPaint.strokeWidth = bounds.width() * 0.00467F
            canvas.save()
            // Twelve steps of 30° each add up to a full turn, and the canvas.restore below undoes
            // them.
            for (tickIndex in 0..11) {
                // Skips the 12, 3, 6 and 9 o'clock positions, which hold numerals, leaving eight
                // dots.
                if (tickIndex % 3 != 0) {
                    // Each dot is drawn at the top centre and then carried around by the
                    // accumulated rotation.
                    canvas.drawCircle(
                        bounds.width() * 0.5F /* x */,
                        bounds.width() * 0.04322F /* y */,
                        bounds.width() * 0.00584F /* radius */,
                        tickPaint
                    )
                }
                canvas.rotate(
                    (360 / 12).toFloat(),
                    bounds.exactCenterX(),
                    bounds.exactCenterY()
                )
            }
            canvas.restore()
        }
    }
    //endregion

    //region Utils
    /**
     * Shader mimics vignette like radial gradient.
     */
    private fun createGradient(bounds: Rect, drawMode: DrawMode): RadialGradient {
        // A square screen uses a larger radius, width / 1.7, so the gradient reaches farther
        // toward the corners; at 400 px the radius is 200 px round and about 235 px square.
        val edgeDivisor = (if (watchFaceData.isRound) 2f else 1.7f)
        val edgeRadius = bounds.width() / edgeDivisor
        // Interactive mode goes from alpha 40 at the centre to 180 at the edge, while other modes
        // go from 170 to fully opaque black.
        val stops = when (drawMode) {
            DrawMode.INTERACTIVE -> intArrayOf(
                Color.argb(40, 0, 0, 0),
                Color.argb(60, 0, 0, 0),
                Color.argb(120, 0, 0, 0),
                Color.argb(180, 0, 0, 0)
            )
            else -> intArrayOf(
                Color.argb(170, 0, 0, 0),
                Color.argb(195, 0, 0, 0),
                Color.argb(220, 0, 0, 0),
                Color.argb(255, 0, 0, 0)
            )
        }
        val centerX = bounds.centerX().toFloat()
        val centerY = bounds.centerY().toFloat()
        // Most of the darkening happens in the outer quarter of the radius, between 0.76 and 1.0.
        val offset = floatArrayOf(0.0f, 0.76f, 0.88f, 1.0f)
        // CLAMP keeps the last colour beyond the radius, so square corners stay at the edge
        // darkness.
        return RadialGradient(
            centerX,
            centerY,
            edgeRadius,
            stops,
            offset,
            Shader.TileMode.CLAMP
        )
    }
    //endregion

    override fun renderHighlightLayer(
        canvas: Canvas,
        bounds: Rect,
        zonedDateTime: ZonedDateTime,
        sharedAssets: SharedAssetsImpl
    ) {

        val backgroundTintLayer = renderParameters.highlightLayer

        // Draw the background tint.
        if (backgroundTintLayer != null) {
            // Without a highlight layer, only the complication highlights are drawn, with no tint.
            canvas.drawColor(backgroundTintLayer.backgroundTint)
        }

        // Draw the complication highlight layer.
        complicationSlots.complicationSlots.values.forEach { complication ->
            if (complication.enabled) complication.renderHighlightLayer(
                canvas,
                zonedDateTime,
                renderParameters
            )
        }
    }

    companion object {
        //region Hand size
        private val SecondHandLengthFraction = 0.382F
        /**
         * All hand sizes are fractions of the bounds width.
         */
        private val SecondHandWidthFraction = 0.01054F
        private val MinuteHandLengthFraction = 0.379F
        private val MinuteHandWidthFraction = 0.0183F
        private val HourHandLengthFraction = 0.28028F
        private val HourHandWidthFraction = 0.04642F
        //endregion

        // Rounded rectangle hand pointing up from just above the centre.
        private fun createHand(
            bounds: Rect,
            lengthFraction: Float,
            widthFraction: Float
        ): Path {
            val width = bounds.width()
            val exactCenterX = bounds.exactCenterX()
            val exactCenterY = bounds.exactCenterY()
            // The hand is centred horizontally on the face; for a width of 400, the hour hand is
            // about 18.6 px wide.
            val left = exactCenterX - widthFraction / 2 * width
            // The hand starts 0.03738 of the width above the centre; the 400 px hour hand spans y
            // 72.9 to 185.05 for a centre y of 200.
            val top = exactCenterY - (lengthFraction + 0.03738F) * width
            val right = exactCenterX + widthFraction / 2 * width
            val bottom = exactCenterY - 0.03738F * width
            // The corner radius stays at 7.5 px whatever the screen size.
            return Path().apply { addRoundRect(left, top, right, bottom, 7.5f, 7.5f, Path.Direction.CW) }
        }
    }
}
