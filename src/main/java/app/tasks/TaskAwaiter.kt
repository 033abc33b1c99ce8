/*
 * Blocks the calling thread until a Play services Task finishes, then returns its result or
 * throws. A completion listener on a dedicated single-thread executor counts down a latch, so the
 * release never depends on the waiting thread; on the main thread the wait is bounded, elsewhere
 * it is not.
 */
package app.tasks

import android.os.Looper
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.internal.common.ExecutorUtils
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

object TaskAwaiter {
    
    @JvmField
    public val awaitExecutor: ExecutorService =
        ExecutorUtils.buildSingleThreadExecutorService("awaitEvenIfOnMainThread task continuation executor")

    // On the main thread the wait is capped at 4 seconds
    @JvmStatic
    @Throws(InterruptedException::class, TimeoutException::class)
    public fun <T> await(task: Task<T>): T {
        val done = CountDownLatch(1)
        val release = OnCompleteListener<T> { done.countDown() }
        // The listener runs on awaitExecutor, so a blocked main-thread caller cannot hold up its
        // own release.
        task.addOnCompleteListener(awaitExecutor, release)
        if (Looper.getMainLooper() == Looper.myLooper()) {
            done.await(4L, TimeUnit.SECONDS)
        } else {
            done.await()
        }
        if (task.isSuccessful()) {
            return task.getResult()
        } else if (task.isCanceled) {
            throw CancellationException("Task is already canceled")
        } else {
            // A task that is still incomplete here means the bounded main-thread wait ran out,
            // which is reported as a timeout; a finished failure wraps the task's exception.
            if (task.isComplete) {
                throw IllegalStateException(task.getException())
            } else {
                throw TimeoutException()
            }
        }
    }

}
