package app.menu

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import ui.text.DynamicText

/** One action of the photo screen's drawer. */
class DrawerMenuItem(@IdRes val id: Int, val title: DynamicText, @DrawableRes val icon: Int)
