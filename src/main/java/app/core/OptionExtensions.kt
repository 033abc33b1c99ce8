/*
 * Maps an option to a boolean by matching its id against BooleanOption TRUE and FALSE; any other
 * id throws.
 */
package app.core

import androidx.wear.watchface.style.UserStyleSetting
import androidx.wear.watchface.style.UserStyleSetting.BooleanUserStyleSetting.BooleanOption

public fun UserStyleSetting.Option.toBooleanValue(): Boolean = when (id) {
    BooleanOption.TRUE.id -> BooleanOption.TRUE.value
    BooleanOption.FALSE.id -> BooleanOption.FALSE.value
    else -> error("List option with Id $id does not have required BooleanOption.Id")
}
