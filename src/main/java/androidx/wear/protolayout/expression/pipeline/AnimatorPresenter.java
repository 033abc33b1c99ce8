package androidx.wear.protolayout.expression.pipeline;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.os.Handler;

import androidx.wear.protolayout.expression.proto.AnimationParameterProto.AnimationSpec;

import app.animation.ResumeRunnable;

import java.util.Objects;

/**
 * Pairs the base animator with its own animator, which runs the same values reversed. Both feed
 * one target and take turns at repeats.
 */
public final class AnimatorPresenter extends QuotaAwareAnimator {
    public boolean pausedByUser;
    public boolean resumedByUser;
    public final ValueAnimator animator;
    public final QuotaReleasingAnimatorListener listener;
    public final boolean reverse;

    public AnimatorPresenter(QuotaManager callback, AnimationSpec baseSpec, AnimationSpec ownSpec, TypeEvaluator<?> evaluator) {
        super(callback, baseSpec, evaluator, true);
        this.pausedByUser = false;
        this.resumedByUser = false;
        this.animator = new ValueAnimator();
        AnimationsHelper.applyAnimationSpecToAnimator((ValueAnimator) this.animator, ownSpec);
        AnimationsHelper.RepeatDelays delays = AnimationsHelper.getRepeatDelays(ownSpec);
        int repeatMode = this.animator.getRepeatMode();
        long delay = delays.mForwardRepeatDelay;
        long repeatDelay = delays.mReverseRepeatDelay;
        ValueAnimator baseAnimator = this.mAnimator;
        Objects.requireNonNull(baseAnimator);
        // Cross-wired: own's repeat pause schedules the base resume, and the base listener's
        // restart resumes own, so the two alternate.
        ResumeRunnable resumeBase = new ResumeRunnable(baseAnimator, 1);
        Handler handler = this.mUiHandler;
        QuotaReleasingAnimatorListener repeatListener = new QuotaReleasingAnimatorListener(callback, repeatMode, delay, repeatDelay, resumeBase, handler, true);
        this.listener = repeatListener;
        this.animator.addListener(repeatListener);
        this.mAcquireQuotaAndAnimateRunnable = this::acquireQuotaAndAnimate;
        QuotaReleasingAnimatorListener baseListener = this.mListener;
        ResumeRunnable resumeOwn = new ResumeRunnable(this.animator, 2);
        baseListener.setResumeRunnable(resumeOwn);
        int baseRepeatCount = this.mAnimator.getRepeatCount();
        int ownRepeatCount = this.animator.getRepeatCount();
        // True when the base animator repeats more times than its own.
        this.reverse = baseRepeatCount > ownRepeatCount;
    }

    @Override
    public final void acquireQuotaAndAnimate() {
        super.acquireQuotaAndAnimate();
        boolean started = this.mAnimator.isStarted();
        if (started) {
            // Own starts only if the base animator actually started.
            this.animator.start();
        }

    }

    @Override
    public final void addUpdateCallback(UpdateCallback target) {
        ValueAnimator baseAnimator = this.mAnimator;
        ValueAnimator.AnimatorUpdateListener baseUpdate = new ColorUpdateListener(this, 0, target);
        baseAnimator.addUpdateListener(baseUpdate);
        ValueAnimator.AnimatorUpdateListener ownUpdate = new ColorUpdateListener(this, 1, target);
        // Both animators update the same target, and the two flags decide which updates get
        // through.
        this.animator.addUpdateListener(ownUpdate);
    }

    @Override
    public final void endAnimator() {
        boolean reverse = this.reverse;
        // While ending, only one side's final value reaches the target: the base's if reverse is
        // true, otherwise own's.
        this.pausedByUser = reverse ^ true;
        this.resumedByUser = reverse;
        this.mAnimator.end();
        this.animator.end();
        // Cleared so that later updates reach the target again.
        this.pausedByUser = false;
        this.resumedByUser = false;
    }

    @Override
    public final void setFloatValues(float... values) {
        float first;
        ValueAnimator own;
        Object evaluatorObject;
        super.setFloatValues(values);
        // The paired animator runs over the same values in reverse order.
        for (int index = 0; index < values.length / 2; ++index) {
            first = values[index];
            int mirror = values.length - 1 - index;
            float last = values[mirror];
            values[index] = last;
            int mirrorIndex = values.length - 1 - index;
            values[mirrorIndex] = first;
        }

        own = this.animator;
        evaluatorObject = this.mEvaluator;
        TypeEvaluator evaluator = (TypeEvaluator) evaluatorObject;
        boolean applyEvaluator = true;
        own.cancel();
        // The evaluator is applied only on the first values assignment, and only if one is set.
        if (own.getValues() != null || evaluator == null) {
            applyEvaluator = false;
        }

        own.setFloatValues(values);
        if (applyEvaluator) {
            own.setEvaluator(evaluator);
        }
    }

    @Override
    public final void setIntValues(int... values) {
        super.setIntValues(values);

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
        Object evaluatorObject = this.mEvaluator;
        TypeEvaluator evaluator = (TypeEvaluator) evaluatorObject;
        own.cancel();
        boolean applyEvaluator;
        // Same rule: the evaluator goes on only at the first assignment.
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
    public final void stopOrPauseAnimator() {
        super.stopOrPauseAnimator();
        boolean active = this.isInfiniteAnimator();
        if (active) {
            this.animator.pause();
            Handler handler = this.mUiHandler;
            Runnable restart = this.listener.mResumeRepeatRunnable;
            // Also drops a pending resume of the base animator, so the base stays paused along
            // with own.
            handler.removeCallbacks(restart);
        }

    }

}
