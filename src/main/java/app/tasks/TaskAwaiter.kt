package app.tasks

import android.os.Looper
import app.async.Task
import app.callbacks.LatchReleaser
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.k_2

object TaskAwaiter {
    
    @JvmField
    public val awaitExecutor: ExecutorService =
        k_2.k("awaitEvenIfOnMainThread task continuation executor")

    // On the main thread the wait is capped at 4 seconds
    @JvmStatic
    @Throws(InterruptedException::class, TimeoutException::class)
    public fun await(await_task: Task): Any? {
        val done = CountDownLatch(1)
        val release = LatchReleaser(18, done)
        val task = await_task 
        val executor = awaitExecutor
        // The listener runs on awaitExecutor, so the latch can be released even while the main
        // thread is blocked waiting on it.
        task.addOnCompleteListener(executor, release)
        if (Looper.getMainLooper() == Looper.myLooper()) {
            done.await(4L, TimeUnit.SECONDS)
        } else {
            done.await()
        }
        if (task.isSuccessful()) {
            return task.getResult()
        } else if (task.canceled) {
            throw CancellationException("Task is already canceled")
        } else {
            val _task = task
            val lock = _task.lock
            val err: Boolean
            // The task's complete flag is read under its own lock.
            synchronized(lock) {
                val __task = _task
                err = __task.complete
            }
            // If the task is neither successful nor canceled but complete, it failed. If it is not
            // yet complete, the wait ran out, so a timeout is thrown.
            if (err) {
                throw IllegalStateException(_task.getException())
            } else {
                throw TimeoutException()
            }
        }
    }

}
