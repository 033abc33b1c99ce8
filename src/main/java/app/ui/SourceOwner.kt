package app.ui

import kotlinx.coroutines.CoroutineDispatcher

/**
 * A purchase row: the product ids that unlock it ([items]) and those of them owned ([sources]),
 * replaced by refreshCollector on [dispatcher].
 */
internal interface SourceOwner {
    val dispatcher: CoroutineDispatcher
    var sources: Set<Any>
    val items: List<Any>
}
