/*
 * Ticks a receiver once a second on the main looper, aligned to whole seconds counted from the
 * moment the receiver was set. Each tick posts the callback to the receiver's executor and then
 * schedules the next tick. clearReceiver removes the pending tick, and a tick that finds no
 * callback does not reschedule.
 */
package app.animation;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.wear.protolayout.expression.pipeline.PlatformTimeUpdateNotifier;

import java.util.concurrent.Executor;

public final class FrameClock implements PlatformTimeUpdateNotifier {
    public Runnable callback;
    public Executor executor;
    public long nextFrameTime;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable frameRunnable = this::notifyAndScheduleFrame;
    public boolean running = true;

    public FrameClock() {
        nextFrameTime = 0L;
    }

    public final void scheduleFrame() {
        // Move to the next one-second tick, skipping any ticks already in the past.
        nextFrameTime += 1000L;
        if (nextFrameTime < SystemClock.uptimeMillis()) {
            // Jumps to the first tick after now, e.g. a next time of 5000 with now at 7500 gives
            // (2500 / 1000 + 1) * 1000 + 5000 = 8000.
            nextFrameTime = ((SystemClock.uptimeMillis() - nextFrameTime) / 1000 + 1) * 1000 + nextFrameTime;
        }
        // Posting with this clock as the token lets clearReceiver remove only this clock's ticks.
        handler.postAtTime(frameRunnable, this, nextFrameTime);
    }

    @Override
    public void setReceiver(Executor executor, Runnable callback) {
        if (this.callback != null) {
            clearReceiver();
        }
        this.callback = callback;
        this.executor = executor;
        if (running) {
            nextFrameTime = SystemClock.uptimeMillis();
            scheduleFrame();
        }
    }

    @Override
    public void clearReceiver() {
        this.callback = null;
        this.executor = null;
        handler.removeCallbacks(frameRunnable, this);
    }

    /** Runs the receiver on its executor, then schedules the next tick. */
    private void notifyAndScheduleFrame() {
        if (!running || callback == null) {
            return;
        }
        executor.execute(callback);
        scheduleFrame();
    }
}
