package app.paging2

import androidx.compose.ui.platform.q_2

/** Hands each value, together with [host], to [transform]. */
class TransformLambda(
    val transform: suspend (Any?, Any?) -> Any?,
    val host: q_2,
) : suspend (Any?) -> Any? {
    override suspend fun invoke(value: Any?): Any? {
        // The transform's result is discarded; callers always receive Unit.
        transform(host, value)
        return Unit
    }
}
