/*
 * Forwards animated values from an AnimatorPresenter's two animators to a LatchReleaser, or
 * invalidates a host view's parent, depending on kind. Kind 0 serves the base animator and kind 1
 * the presenter's own animator. Each drops updates while its animator is paused or while the
 * presenter's matching flag is set, which lets the presenter keep one of the two final values from
 * reaching the target when it ends both.
 */
package app.animation;

import android.animation.ValueAnimator;
import android.view.View;

import binding.LatchReleaser;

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
                ValueTarget target = (ValueTarget) listenerObject;
                if (presenter.pausedByUser || ((ValueAnimator) presenter.b).isPaused()) {
                    return;
                }
                Object value = animator.getAnimatedValue();
                LatchReleaser releaser = (LatchReleaser) target;
                releaser.update(value);
                break;
            case 1:
                AnimatorPresenter ownPresenter = (AnimatorPresenter) ownerObject;
                ValueTarget ownTarget = (ValueTarget) listenerObject;
                if (ownPresenter.resumedByUser || ownPresenter.animator.isPaused()) {
                    return;
                }
                Object ownValue = animator.getAnimatedValue();
                LatchReleaser ownReleaser = (LatchReleaser) ownTarget;
                ownReleaser.update(ownValue);
                break;
            default:
                // Any other kind expects a ui.HostRef owner and asks the parent of its host
                // window's content view to redraw.
                View parent = (View) ((ui.HostWindow) ((ui.HostRef) ownerObject).host).contentView.getParent();
                parent.invalidate();
                break;
        }
    }
}
