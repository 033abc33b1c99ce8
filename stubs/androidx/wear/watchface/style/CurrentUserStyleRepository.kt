// Stand-in for androidx.wear.watchface.style.CurrentUserStyleRepository, UserStyle, MutableUserStyle and
// UserStyleSchema (androidx.wear.watchface:watchface-style, not served).
package androidx.wear.watchface.style

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The settings a watch face offers. */
class UserStyleSchema(val userStyleSettings: List<UserStyleSetting>) {
    val rootUserStyleSettings: List<UserStyleSetting> get() = userStyleSettings
}

/** The option chosen for each setting of a schema. */
class UserStyle(selectedOptions: Map<UserStyleSetting, UserStyleSetting.Option>) :
    Map<UserStyleSetting, UserStyleSetting.Option> by LinkedHashMap(selectedOptions) {

    fun toMutableUserStyle() = MutableUserStyle(LinkedHashMap(this))
}

class MutableUserStyle internal constructor(private val options: MutableMap<UserStyleSetting, UserStyleSetting.Option>) {
    /** Selects the option [optionId] of the setting [settingId]; both must be in the style. */
    operator fun set(settingId: UserStyleSetting.Id, optionId: UserStyleSetting.Option.Id) {
        val setting = requireNotNull(options.keys.firstOrNull { it.id == settingId }) { "No setting $settingId" }
        options[setting] = requireNotNull(setting.options.firstOrNull { it.id == optionId }) { "No option $optionId in $settingId" }
    }

    fun toUserStyle() = UserStyle(options)
}

/** Holds the face's current style; each setting starts at its first option. */
class CurrentUserStyleRepository(val schema: UserStyleSchema) {
    private val mutableUserStyle = MutableStateFlow(UserStyle(schema.userStyleSettings.associateWith { it.options.first() }))

    val userStyle: StateFlow<UserStyle> = mutableUserStyle

    fun updateUserStyle(newUserStyle: UserStyle) {
        mutableUserStyle.value = newUserStyle
    }
}
