/*
 * Builds the watch face editor's preview state and applies style choices made in the editor. When
 * the preview flow starts it creates an EditorSession, records which root style settings hold
 * complication slots, and then combines the selected page, the current user style and the
 * complication preview data into a UiState of ordered style options plus rendered layer bitmaps.
 * Pager callbacks feed the selected page, and style selections write back into the session's user
 * style, so each change produces a new preview. Because editorSession is lateinit, methods that
 * use it only work once the flow has started.
 */
package app.core

import android.graphics.Color
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.viewpager2.widget.ViewPager2
import androidx.wear.watchface.DrawMode
import androidx.wear.watchface.RenderParameters
import androidx.wear.watchface.style.WatchFaceLayer
import androidx.wear.watchface.editor.EditorSession
import androidx.wear.watchface.style.UserStyleSetting
import com.google.firebase.analytics.FirebaseAnalytics
import com.dorvirix.photos.watchface.editor.WatchFaceConfigActivity
import java.nio.ByteBuffer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.plus
import kotlinx.coroutines.yield
import style.StyleIds

/**
 * Holds the editor state for the [WatchFaceConfigActivity].
 */
class EditorViewModel(
    private val scope: CoroutineScope,
    activity: WatchFaceConfigActivity,
    internal val analytics: FirebaseAnalytics,
) {
    private val activity: ComponentActivity = activity

    // Index of the page currently shown in the editor.
    private val selectedPage = MutableStateFlow(0)

    private val onScaleChanged: (Float) -> Unit = { scale = it }
    /**
     * Positions in rootUserStyleSettings of the complication-slot settings; compared with the
     * pager position to decide whether the current page is a complication page.
     */
    private lateinit var indexesOfComplications: List<Int>
    private var scale: Float = 0f

    // Created when the preview flow starts.
    internal lateinit var editorSession: EditorSession

    val previewState =
        flow {
            // For root settings [color, complication slots, hands] this yields [1], so only page 1
            // is treated as a complication page.
            indexesOfComplications = editorSession
                .userStyleSchema
                .rootUserStyleSettings
                .mapIndexedNotNull { index, setting ->
                    if (setting is UserStyleSetting.ComplicationSlotsUserStyleSetting) index else null
                }
            // Each emission of any of the three combined flows renders the preview again with the
            // latest values of all three.
            emitAll(
                combine(
                    selectedPage,
                    editorSession.userStyle,
                    editorSession.complicationsPreviewData,
                ) { currentPage, userStyle, complicationsPreviewData ->
                    // Let pending work run before rendering.
                    yield()

                    val userStyleSchema = editorSession.userStyleSchema

                    // Order the selected options as the root settings are ordered in the schema.
                    val sortedEntries =
                        arrayOfNulls<Map.Entry<UserStyleSetting, UserStyleSetting.Option>>(userStyle.size)
                    val rootUserStyleSettings = userStyleSchema.rootUserStyleSettings
                    // Each entry is placed at its setting's position in the schema, so the
                    // resulting list follows schema order and not the map's iteration order.
                    for (entry in userStyle.entries) {
                        sortedEntries[rootUserStyleSettings.indexOf(entry.key)] = entry
                    }
                    // Slots that no entry filled are dropped.
                    val userStyleList = sortedEntries.filterNotNull()

                    // Get the preview of the base layer only.
                    val baseImage = editorSession.renderWatchFaceToBitmap(
                        RenderParameters(DrawMode.INTERACTIVE, setOf(WatchFaceLayer.BASE)),
                        editorSession.previewReferenceInstant,
                        null
                    )

                    // Page positions are assumed to match root setting positions, as set up for
                    // indexesOfComplications.
                    val isComplicationPage = indexesOfComplications.contains(currentPage)

                    // On complication pages the slots are highlighted in the selected color.
                    val highlightLayer = if (isComplicationPage) {
                        // The highlight color comes from the option selected for the color
                        // setting; without such a setting it falls back to red.
                        val highlightColor = userStyle.keys
                            .firstOrNull { it.id == StyleIds.colorStyleId }?.let {
                                val option =
                                    userStyle[it] as UserStyleSetting.ListUserStyleSetting.ListOption
                                // Reads the first four bytes of the option id as a big-endian int
                                // and uses that int as the color.
                                ByteBuffer.wrap(option.id.value).int
                            } ?: Color.RED
                        // Complication slots are drawn in the highlight color over a black
                        // background at alpha 128, which dims everything outside the slots.
                        RenderParameters.HighlightLayer(
                            RenderParameters.HighlightedElement.AllComplicationSlots,
                            highlightColor,
                            Color.argb(128, 0, 0, 0)
                        )
                    } else {
                        // Color value 0 is fully transparent, so on other pages the highlight
                        // layer draws nothing visible.
                        RenderParameters.HighlightLayer(
                            RenderParameters.HighlightedElement.AllComplicationSlots,
                            0,
                            0
                        )
                    }
                    val renderParameters = RenderParameters(
                        DrawMode.INTERACTIVE,
                        setOf(WatchFaceLayer.COMPLICATIONS),
                        highlightLayer
                    )
                    // This is the only layer rendered with the complication preview data, so slots
                    // show sample content.
                    val highlightedImage = editorSession.renderWatchFaceToBitmap(
                        renderParameters,
                        editorSession.previewReferenceInstant,
                        complicationsPreviewData
                    )

                    // Get the complications overlay, except on complication pages.
                    val overlayImage =
                        if (!isComplicationPage) {
                            // The overlay layer is rendered only off complication pages; on those
                            // pages it is left null.
                            editorSession.renderWatchFaceToBitmap(
                                RenderParameters(
                                    DrawMode.INTERACTIVE,
                                    setOf(WatchFaceLayer.COMPLICATIONS_OVERLAY)
                                ),
                                editorSession.previewReferenceInstant,
                                null
                            )
                        } else {
                            null
                        }

                    val previewImages = Previews(
                        baseImage,
                        highlightedImage,
                        overlayImage
                    )

                    UiState(userStyleList, previewImages)
                }
            )
        }.onStart {
            // Runs before the flow body, which reads editorSession straight away.
            editorSession = EditorSession.createOnWatchEditorSession(activity)
        }.stateIn(
            scope + Dispatchers.Main.immediate,
            SharingStarted.Eagerly,
            UiState(emptyList(), null)
        )

    /** Registered on the pager by the layout: the page shown picks the preview's highlight. */
    @JvmField
    val pagerAdapter = object : ViewPager2.OnPageChangeCallback() {
        // Forwards the pager's position into selectedPage so the preview re-renders for the new
        // page.
        override fun onPageSelected(position: Int) = this@EditorViewModel.onPageSelected(position)
    }

    fun onPageSelected(position: Int) {
        selectedPage.value = position
    }

    /** The option chosen in the list screen, if any. */
    fun onListSelectionResult(result: Pair<UserStyleSetting.Id, UserStyleSetting.Option.Id>?) {
        // A null result, meaning nothing was chosen, leaves the style unchanged.
        result?.let { (setting, option) -> selectStyleOption(setting, option) }
    }

    fun selectStyleOption(
        userStyleSetting: UserStyleSetting.Id,
        userStyleOption: UserStyleSetting.Option.Id
    ) {
        // Changes only the given setting on a mutable copy of the current style; the new style
        // emitted by the session re-triggers the preview flow.
        editorSession.userStyle.update { oldUserStyle ->
            val newUserStyle = oldUserStyle.toMutableUserStyle()
            newUserStyle[userStyleSetting] = userStyleOption
            newUserStyle.toUserStyle()
        }

        // The ids are logged as their string forms.
        val bundle = Bundle().apply {
            putString("style_setting", userStyleSetting.toString())
            putString("style_option", userStyleOption.toString())
        }
        analytics.logEvent("watchface_style_set", bundle)
    }
}
