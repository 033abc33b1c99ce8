package app.core

import kotlin.collections.Map.Entry

/**
 * configScreens feeds the adapter; a null previewImages clears every preview image.
 */
public data class UiState(
    val configScreens: List<Entry<*, *>>,
    val previewImages: Previews?,
)
