/*
 * Emits 1f, then suspends for 1500 ms before returning to the caller.
 */
package app.state

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal suspend inline fun FlowCollector<Float>.EmitAfterDelay() {

    emit(1f)

    delay(1500)
}
