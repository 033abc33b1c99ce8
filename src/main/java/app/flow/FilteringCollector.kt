@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException

typealias Collector = FlowCollector<Any?>

class FilteringCollector(
    @JvmField val predicate: suspend (Any?) -> Boolean,
    @JvmField val collector: Collector 
) : Collector {

    // Passes on accepted values and aborts the flow at the first rejected one
    override suspend fun emit(value: Any?) {
        if (predicate(value)) {
            collector.emit(value)
        } else {
            // The exception carries this collector, tying the abort to this stage.
            throw AbortFlowException(this)
        }
    }

}
