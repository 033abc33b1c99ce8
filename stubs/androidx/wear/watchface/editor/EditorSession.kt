// Stand-in for androidx.wear.watchface.editor.EditorSession and ChosenComplicationDataSource
// (androidx.wear.watchface:watchface-editor, not served).
package androidx.wear.watchface.editor

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Icon
import android.os.Bundle
import android.service.wallpaper.WallpaperService
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import androidx.wear.watchface.RenderParameters
import androidx.wear.watchface.WatchFace
import androidx.wear.watchface.complications.ComplicationDataSourceInfo
import androidx.wear.watchface.complications.SystemDataSources
import androidx.wear.watchface.complications.data.ComplicationData
import androidx.wear.watchface.complications.data.ComplicationType
import androidx.wear.watchface.complications.data.NoDataComplicationData
import androidx.wear.watchface.complications.data.PlainComplicationText
import androidx.wear.watchface.complications.data.ShortTextComplicationData
import androidx.wear.watchface.complications.datasource.ComplicationDataSourceService
import androidx.wear.watchface.style.UserStyle
import androidx.wear.watchface.style.UserStyleSchema
import java.time.Instant
import java.time.ZoneId
import java.time.format.TextStyle
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** The data source the user chose for a slot in the system's chooser (null: the slot was emptied). */
class ChosenComplicationDataSource(
    val complicationSlotId: Int,
    val complicationDataSourceInfo: ComplicationDataSourceInfo?,
    val extras: Bundle
)

/**
 * Edits the running face the editor intent names, on the watch: the style set here is applied to the face at
 * once, previews are the face's own frames, and slots get their sources from the system's chooser.
 */
class EditorSession private constructor(
    private val activity: ComponentActivity,
    val watchFaceComponentName: ComponentName,
    private val face: WatchFace.EditorDelegate
) {
    val userStyleSchema: UserStyleSchema get() = face.userStyleSchema
    val userStyle = MutableStateFlow(face.userStyle)
    val previewReferenceInstant: Instant get() = face.previewReferenceInstant

    /** The source chosen for each slot in this session; null while the slot keeps its default (system) source. */
    val complicationsDataSourceInfo =
        MutableStateFlow<Map<Int, ComplicationDataSourceInfo?>>(face.complicationSlotsManager.complicationSlots.mapValues { null })

    private val previewData = MutableStateFlow(face.complicationSlotsManager.complicationSlots.mapValues { systemPreviewData(it.key) })

    /** Each slot's preview data: its chosen source's, else its default system source's. */
    val complicationsPreviewData: StateFlow<Map<Int, ComplicationData>> = previewData

    init {
        activity.lifecycleScope.launch { userStyle.collect { face.userStyle = it } }
    }

    fun renderWatchFaceToBitmap(
        renderParameters: RenderParameters,
        instant: Instant,
        slotIdToComplicationData: Map<Int, ComplicationData>?
    ): Bitmap = face.renderWatchFaceToBitmap(renderParameters, instant, slotIdToComplicationData)

    /**
     * Opens the system's data source chooser for a slot. Here the system answers with the first complication data
     * source installed on this device, in the first type it declares.
     */
    suspend fun openComplicationDataSourceChooser(complicationSlotId: Int): ChosenComplicationDataSource? {
        val packageManager = activity.packageManager
        val service = packageManager.queryIntentServices(
            Intent(ComplicationDataSourceService.ACTION_COMPLICATION_UPDATE_REQUEST), PackageManager.GET_META_DATA
        ).firstOrNull()?.serviceInfo ?: return null
        val type = service.metaData?.getString(ComplicationDataSourceService.METADATA_KEY_SUPPORTED_TYPES)
            ?.split(",")?.firstNotNullOfOrNull { WIRE_TYPES[it.trim()] } ?: return null
        val info = ComplicationDataSourceInfo(
            service.applicationInfo.loadLabel(packageManager).toString(),
            service.loadLabel(packageManager).toString(),
            Icon.createWithResource(service.packageName, service.iconResource),
            type,
            ComponentName(service.packageName, service.name)
        )
        complicationsDataSourceInfo.value = complicationsDataSourceInfo.value + (complicationSlotId to info)
        previewData.value = previewData.value + (complicationSlotId to info.fallbackPreviewData)
        return ChosenComplicationDataSource(complicationSlotId, info, Bundle())
    }

    /** What the watch's system sources show in previews: the day of the reference time, no steps walked. */
    private fun systemPreviewData(slotId: Int): ComplicationData {
        val policy = face.complicationSlotsManager.complicationSlots.getValue(slotId).defaultDataSourcePolicy
        val text = when (policy.systemDataSource) {
            SystemDataSources.DATA_SOURCE_DAY_OF_WEEK -> previewReferenceInstant.atZone(ZoneId.systemDefault()).dayOfWeek
                .getDisplayName(TextStyle.SHORT, Locale.getDefault())
            SystemDataSources.DATA_SOURCE_STEP_COUNT -> "0"
            else -> return NoDataComplicationData()
        }
        return PlainComplicationText.Builder(text).build().let { ShortTextComplicationData.Builder(it, it).build() }
    }

    companion object {
        private const val COMPONENT_NAME_KEY = "COMPONENT_NAME_KEY"

        // The type names a data source's manifest declares
        private val WIRE_TYPES = mapOf(
            "SHORT_TEXT" to ComplicationType.SHORT_TEXT, "LONG_TEXT" to ComplicationType.LONG_TEXT,
            "RANGED_VALUE" to ComplicationType.RANGED_VALUE, "ICON" to ComplicationType.MONOCHROMATIC_IMAGE,
            "SMALL_IMAGE" to ComplicationType.SMALL_IMAGE, "LARGE_IMAGE" to ComplicationType.PHOTO_IMAGE
        )

        /**
         * A session on the face the editor intent names (without one, this package's face), once that face runs.
         */
        @JvmStatic
        suspend fun createOnWatchEditorSession(activity: ComponentActivity): EditorSession {
            val component = activity.intent.getParcelableExtra(COMPONENT_NAME_KEY, ComponentName::class.java)
                ?: activity.packageManager.queryIntentServices(
                    Intent(WallpaperService.SERVICE_INTERFACE).setPackage(activity.packageName), 0
                ).first().serviceInfo.let { ComponentName(it.packageName, it.name) }
            return EditorSession(activity, component, WatchFace.getOrCreateEditorDelegate(component).await())
        }
    }
}
