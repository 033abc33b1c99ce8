/*
 * Returns the chosen option to the caller. On invoke it puts the setting id and the item's byte id
 * into a result intent, sets RESULT_OK and finishes the activity.
 */
package com.dorvirix.photos.watchface.editor

import android.app.Activity
import android.content.Intent

class ItemSelectedHandler(
    private val activity: ListSelectionActivity,
    private val settingId: String
) : (ListSelectionActivity.ListItem) -> Unit {
    override fun invoke(item: ListSelectionActivity.ListItem) {
        val intent = Intent().apply {
            putExtra("WatchFaceConfigActivity_setting_id", settingId)
            putExtra("WatchFaceConfigActivity_option_id", item.id)
        }
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }
}
