/*
 * Content of a title row: optional text and an optional drawable resource, both empty by default.
 */
package app.ui

import androidx.annotation.DrawableRes
import ui.text.DynamicText

data class Title(
    val text: DynamicText = DynamicText.EMPTY,
    @DrawableRes val drawable: Int? = null)
