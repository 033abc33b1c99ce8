/*
 * Resumes a paused ValueAnimator when run; every value of kind leads to the same resume call.
 */
package app.animation;

import android.animation.ValueAnimator;

public final class ResumeRunnable implements Runnable {
    public final int kind;
    public final ValueAnimator animator;


    public ResumeRunnable(ValueAnimator animator, int kind) {
        this.kind = kind;
        this.animator = animator;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                animator.resume();
                break;
            case 1:
                animator.resume();
                break;
            default:
                animator.resume();
                break;
        }
    }
}
