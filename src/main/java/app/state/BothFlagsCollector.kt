/*
 * Emits true only when both the open and resumed flags are true.
 */
package app.state

import kotlinx.coroutines.flow.FlowCollector

internal suspend inline fun FlowCollector<Boolean>.BothFlagsCollector(
    open: Boolean,
    resumed: Boolean,
) {
    emit(open && resumed)
}
