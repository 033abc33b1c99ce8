package app.inject

import com.dorvirix.photos.PhotoActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/**
 * Waits 5 seconds and then, unless the scope's job is no longer active,
 * updates the activity's network manager.
 *
 * @param activity a [PhotoActivity]
 */
class NetworkRecheckCoroutine(private val activity: PhotoActivity) {
    suspend fun recheck(scope: CoroutineScope) {
        delay(5000L)
        // A cancelled or finished job skips the update; a scope with no Job gives null and
        // proceeds.
        if (scope.coroutineContext[Job]?.isActive == false) return
        activity.networkRequestMonitor.loading = false
        activity.networkRequestMonitor.stopNetworkRequest()
    }
}
