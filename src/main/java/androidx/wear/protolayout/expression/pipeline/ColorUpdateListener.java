package androidx.wear.protolayout.expression.pipeline;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.core.view.ViewPropertyAnimatorUpdateListener;

/**
 * Kinds 0 and 1 feed the same target from the base animator and the own animator. Other kinds
 * hand the view to its ViewPropertyAnimatorCompat update listener.
 */
public final class ColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object owner;
    public final Object listener;



    public ColorUpdateListener(Object owner, int kind, Object listener) {
        this.kind = kind;
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        int kind = this.kind;
        Object listenerObject = this.listener;
        Object ownerObject = this.owner;
        switch (kind) {
            case 0:
                AnimatorPresenter presenter = (AnimatorPresenter) ownerObject;
                QuotaAwareAnimator.UpdateCallback target = (QuotaAwareAnimator.UpdateCallback) listenerObject;
                // Skips base updates while pausedByUser is set during an end, or while the base
                // animator is paused.
                if (presenter.pausedByUser || presenter.mAnimator.isPaused()) {
                    return;
                }
                Object value = animator.getAnimatedValue();
                target.onUpdate(value);
                break;
            case 1:
                AnimatorPresenter ownPresenter = (AnimatorPresenter) ownerObject;
                QuotaAwareAnimator.UpdateCallback ownTarget = (QuotaAwareAnimator.UpdateCallback) listenerObject;
                // Same check for the own animator, gated by resumedByUser.
                if (ownPresenter.resumedByUser || ownPresenter.animator.isPaused()) {
                    return;
                }
                Object ownValue = animator.getAnimatedValue();
                ownTarget.onUpdate(ownValue);
                break;
            default:
                // Ignores the value: the listener is told of the view (an action bar's redraws its parent).
                ((ViewPropertyAnimatorUpdateListener) ownerObject).onAnimationUpdate((View) listenerObject);
                break;
        }
    }
}
