/*
 * Opens the complication data source chooser for one slot and, when a choice comes back, logs an
 * analytics event with the slot id and the chosen source.
 */
package app.core

import com.google.firebase.analytics.logEvent
import kotlinx.coroutines.CoroutineScope

internal class ComplicationChooserAction(
    private val owner: EditorViewModel,
    private val slotId: Int,
) {
    suspend fun CoroutineScope.invoke() {
        owner.editorSession.openComplicationDataSourceChooser(slotId)?.also { slot ->
            owner.analytics.logEvent("watchface_complication_set") {
                param("complication_id", slot.complicationSlotId.toString())
                // With no data source info, the name is logged as EMPTY and no app is logged.
                slot.complicationDataSourceInfo?.run {
                    param("complication_name", name)
                    param("complication_app", appName)
                } ?: param("complication_name", "EMPTY")
            }
        }
    }
}
