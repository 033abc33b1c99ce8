/*
 * Inserts pauses between repeats of a ValueAnimator and hands the restart to a runnable posted on
 * a handler after the delay. Under REVERSE, paused tracks backward passes, which wait repeatDelay.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;

public final class RepeatListener extends AnimatorListenerAdapter {
    public final ReadyCallback callback;
    public final int repeatMode;
    public final long delay;
    public final long repeatDelay;
    /**
     * Not final, because AnimatorPresenter replaces it so the restart resumes a different animator
     * from the one paused here.
     */
    public Runnable restartRunnable;
    public final Handler handler;
    public boolean paused;
    public final boolean reverse;
    public final AtomicBoolean endCalled;

    public RepeatListener(ReadyCallback callback, int repeatMode, long delay, long repeatDelay, ResumeRunnable restartRunnable, Handler handler, boolean reverse) {
        this.endCalled = new AtomicBoolean(false);
        this.callback = callback;
        this.repeatMode = repeatMode;
        this.delay = delay;
        this.repeatDelay = repeatDelay;
        this.restartRunnable = restartRunnable;
        this.handler = handler;
        this.paused = false;
        this.reverse = reverse;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // compareAndSet clears endCalled as it reads it, so onReady(1) runs once for each time the
        // flag was set to true.
        if (this.endCalled.compareAndSet(true, false)) {
            this.callback.onReady(1);
        }
        Handler handler = this.handler;
        Runnable restart = this.restartRunnable;
        handler.removeCallbacks(restart);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        int repeatMode = this.repeatMode;
        boolean flipped;
        // With REVERSE, paused flips on each repeat and marks the backward passes.
        if (repeatMode != ValueAnimator.REVERSE) {
            flipped = false;
        } else {
            flipped = !this.paused;
        }

        this.paused = flipped;
        boolean reverse = this.reverse;
        Handler handler = this.handler;
        long delay = this.delay;
        // Worked case with REVERSE, delay 200, repeatDelay 500 and reverse false, starting
        // forward: the first repeat sets paused, pauses the animator and posts the restart after
        // 500 ms, and the next repeat clears paused and posts after 200 ms. With reverse false and
        // delay 0, forward passes are not paused at all.
        if (!reverse && delay <= 0 || this.paused) {
            delay = this.repeatDelay;
            if (delay <= 0 || !this.paused) {
                return;
            }
        }

        animator.pause();
        Runnable restart = this.restartRunnable;
        handler.postDelayed(restart, delay);
    }

    @Override
    public final void onAnimationStart(Animator animator, boolean isReverse) {
        super.onAnimationStart(animator, isReverse);
        // Starts the flip tracking from the direction the animator plays in.
        this.paused = isReverse;
    }
}
