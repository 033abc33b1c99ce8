package app.paging

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/** Resumes [continuation] with [Unit], whatever cause it is called with. */
class ResumeCallback(
    val continuation: CancellableContinuation<Unit>,
    val kind: Int,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        when (kind) {
            // Every kind resumes with Unit and ignores cause, so no failure is passed on.
            0 -> continuation.resume(Unit)
            else -> continuation.resume(Unit)
        }
    }
}
