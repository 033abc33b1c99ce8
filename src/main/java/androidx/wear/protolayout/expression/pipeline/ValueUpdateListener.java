package androidx.wear.protolayout.expression.pipeline;

import android.animation.ValueAnimator;

/**
 * Applies each animated value by kind. The target must be the type that its kind casts to, or the
 * update throws ClassCastException. Kind 0 feeds an animator's update callback; the other kinds
 * fed a scrim and a fader of libraries that this build does not have, and do nothing.
 */
public final class ValueUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;


    public ValueUpdateListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                {
                    QuotaAwareAnimator.UpdateCallback valueTarget = (QuotaAwareAnimator.UpdateCallback) target;
                    Object value = animator.getAnimatedValue();
                    valueTarget.onUpdate(value);
                    break;
                }
            default:
                break;
        }
    }
}
