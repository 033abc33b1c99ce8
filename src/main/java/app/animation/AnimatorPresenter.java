/*
 * Drives a pair of ValueAnimators that take turns: the base animator inherited from the superclass
 * and an own animator built from a second spec. When either animator pauses itself on a repeat,
 * its repeat listener posts a resume of the other animator, so control passes back and forth
 * between them. Both animators push their values to the same LatchReleaser through update
 * listeners. Value arrays given to the own animator are the base values in reverse order. The
 * pausedByUser and resumedByUser flags silence one of the two update listeners while both
 * animators are ended together.
 */
package app.animation;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.os.Handler;

import binding.LatchReleaser;
import spec.AnimationSpec;

import java.util.Objects;

public final class AnimatorPresenter extends androidx.lifecycle.d_2 {
    /**
     * While true, the kind 0 ColorUpdateListener drops updates from the base animator.
     */
    public boolean pausedByUser;
    /**
     * While true, the kind 1 ColorUpdateListener drops updates from the own animator.
     */
    public boolean resumedByUser;
    public final ValueAnimator animator;
    public final RepeatListener listener;
    /**
     * True when the base animator repeats more times than the own one; c() uses it to decide which
     * animator's final value reaches the target.
     */
    public final boolean reverse;

    public AnimatorPresenter(ReadyCallback callback, AnimationSpec baseSpec, AnimationSpec ownSpec) {
        super(callback, baseSpec, true);
        this.pausedByUser = false;
        this.resumedByUser = false;
        this.animator = new ValueAnimator();
        AnimatorSpecs.applySpec((ValueAnimator) this.animator, ownSpec);
        androidx.emoji2.text.y_2 delays = AnimatorSpecs.getDelays(ownSpec);
        int repeatMode = this.animator.getRepeatMode();
        long delay = delays.a;
        long repeatDelay = delays.b;
        ValueAnimator baseAnimator = (ValueAnimator) this.b;
        Objects.requireNonNull(baseAnimator);
        ResumeRunnable resumeBase = new ResumeRunnable(baseAnimator, 1);
        Handler handler = (Handler) this.e;
        // The own animator's listener is always built with reverse true, and its restart runnable
        // resumes the base animator rather than the own one.
        RepeatListener repeatListener = new RepeatListener(callback, repeatMode, delay, repeatDelay, resumeBase, handler, true);
        this.listener = repeatListener;
        this.animator.addListener(repeatListener);
        this.f = new androidx.activity.d_2(14, this);
        RepeatListener baseListener = (RepeatListener) this.d;
        ResumeRunnable resumeOwn = new ResumeRunnable(this.animator, 2);
        // Cross-link: the base listener's restart now resumes the own animator, replacing the
        // runnable it held before.
        baseListener.restartRunnable = resumeOwn;
        int baseRepeatCount = ((ValueAnimator) this.b).getRepeatCount();
        int ownRepeatCount = this.animator.getRepeatCount();
        this.reverse = baseRepeatCount > ownRepeatCount;
    }

    @Override
    public final void a() {
        super.a();
        boolean started = ((ValueAnimator) this.b).isStarted();
        // The own animator is started only when the base animator is already started, so it does
        // not start on its own here.
        if (started) {
            this.animator.start();
        }

    }

    @Override
    public final void b(LatchReleaser target) {
        ValueAnimator baseAnimator = (ValueAnimator) this.b;
        ValueAnimator.AnimatorUpdateListener baseUpdate = new ColorUpdateListener(this, 0, target);
        baseAnimator.addUpdateListener(baseUpdate);
        ValueAnimator.AnimatorUpdateListener ownUpdate = new ColorUpdateListener(this, 1, target);
        this.animator.addUpdateListener(ownUpdate);
    }

    @Override
    public final void c() {
        boolean reverse = this.reverse;
        // This silences the animator whose end value should not reach the target. With reverse
        // false, the base update is dropped and the own animator's final value is the last one
        // sent; with reverse true, the opposite happens. ValueAnimator.end() delivers its final
        // update synchronously, so both flags can be cleared right after.
        this.pausedByUser = reverse ^ true;
        this.resumedByUser = reverse;
        ((ValueAnimator) this.b).end();
        this.animator.end();
        this.pausedByUser = false;
        this.resumedByUser = false;
    }

    @Override
    public final void e(float... values) {
        float first;
        ValueAnimator own;
        Object evaluatorObject;
        super.e(values);
        // The paired animator runs over the same values in reverse order.
        for (int index = 0; index < values.length / 2; ++index) {
            first = values[index];
            // The swap works from both ends toward the middle, and with an odd length the middle
            // element stays put, e.g. [0, 0.5, 1] becomes [1, 0.5, 0]. The caller's array is
            // changed in place after super.e has received it.
            int mirror = values.length - 1 - index;
            float last = values[mirror];
            values[index] = last;
            int mirrorIndex = values.length - 1 - index;
            values[mirrorIndex] = first;
        }

        own = this.animator;
        evaluatorObject = this.g;
        TypeEvaluator evaluator = (TypeEvaluator) evaluatorObject;
        boolean applyEvaluator = true;
        own.cancel();
        // The stored evaluator is applied only when the own animator has no values yet. The check
        // runs before setFloatValues fills them, and setEvaluator comes afterwards because
        // ValueAnimator applies an evaluator to values that are already set.
        if (own.getValues() != null || evaluator == null) {
            applyEvaluator = false;
        }

        own.setFloatValues(values);
        if (applyEvaluator) {
            own.setEvaluator(evaluator);
        }
    }

    @Override
    public final void f(int... values) {
        super.f(values);

        // The paired animator runs over the same values in reverse order.
        for (int index = 0; index < values.length / 2; ++index) {
            int first = values[index];
            int mirror = values.length - 1 - index;
            int last = values[mirror];
            values[index] = last;
            int mirrorIndex = values.length - 1 - index;
            values[mirrorIndex] = first;
        }

        ValueAnimator own = this.animator;
        Object evaluatorObject = this.g;
        TypeEvaluator evaluator = (TypeEvaluator) evaluatorObject;
        own.cancel();
        boolean applyEvaluator;
        // This follows the same first-call rule as e(), checked before setIntValues replaces the
        // values.
        if (own.getValues() == null && evaluator != null) {
            applyEvaluator = true;
        } else {
            applyEvaluator = false;
        }

        own.setIntValues(values);
        if (applyEvaluator) {
            own.setEvaluator(evaluator);
        }
    }

    @Override
    public final void h() {
        super.h();
        boolean active = this.d();
        if (active) {
            // Pausing the own animator is not enough on its own, because its listener may have
            // posted a resume of the base animator; removing that post keeps the base animator
            // from being resumed by a pending repeat delay.
            this.animator.pause();
            Handler handler = (Handler) this.e;
            Runnable restart = this.listener.restartRunnable;
            handler.removeCallbacks(restart);
        }

    }

}
