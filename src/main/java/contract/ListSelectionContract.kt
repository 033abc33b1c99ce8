/*
 * Turns a style setting and its selected option into an intent for the option list. The intent
 * carries the setting id, its title, the selected option's position and every option as a
 * parcelable item. The list's result is turned back into a pair of setting id and option id.
 */
package contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.wear.watchface.style.UserStyleSetting
import androidx.wear.watchface.style.UserStyleSetting.ListUserStyleSetting
import androidx.wear.watchface.style.UserStyleSetting.ListUserStyleSetting.ListOption
import com.dorvirix.photos.watchface.editor.ListSelectionActivity
import kotlin.collections.Map.Entry

/**
 * Opens the options of a list setting, given as its editor page (setting -> selected option); the result is the
 * setting and option chosen, or null when the list was left without a choice.
 */
class ListSelectionContract :
    ActivityResultContract<Entry<*, *>, Pair<UserStyleSetting.Id, UserStyleSetting.Option.Id>?>() {

    override fun createIntent(context: Context, input: Entry<*, *>): Intent {
        // The key must be a ListUserStyleSetting and every option a ListOption, or the casts
        // throw.
        val setting = input.key as ListUserStyleSetting
        val items = setting.options.map { (it as ListOption).run { ListSelectionActivity.ListItem(id.value, displayName, icon) } }
        // If the selected option is not among the options, indexOf puts -1 as the position.
        return Intent(context, ListSelectionActivity::class.java)
            .putExtra("ListSelectionActivity_setting", setting.id.value)
            .putExtra("ListSelectionActivity_title", setting.displayName)
            .putExtra("ListSelectionActivity_value_position", setting.options.indexOf(input.value))
            .putParcelableArrayListExtra("ListSelectionActivity_values", ArrayList(items))
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Pair<UserStyleSetting.Id, UserStyleSetting.Option.Id>? {
        // A cancelled list, or one that returns no data, gives null.
        if (resultCode != Activity.RESULT_OK || intent == null) return null
        // The result is read under the WatchFaceConfigActivity keys, not the request's keys, and a
        // missing extra also gives null.
        val setting = intent.getStringExtra("WatchFaceConfigActivity_setting_id") ?: return null
        // The option id travels as raw bytes and is wrapped back into an Option.Id unchanged.
        val option = intent.getByteArrayExtra("WatchFaceConfigActivity_option_id") ?: return null
        return UserStyleSetting.Id(setting) to UserStyleSetting.Option.Id(option)
    }
}
