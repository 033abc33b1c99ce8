/*
 * Applies each animated value to one of three targets chosen by kind. Kind 0 forwards the raw
 * value to a LatchReleaser, kind 1 sets a scrim drawable's alpha, and any other kind sets a fader
 * view's alpha.
 */
package app.animation;

import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;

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
                    ValueTarget valueTarget = (ValueTarget) target;
                    Object value = animator.getAnimatedValue();
                    ((binding.LatchReleaser) valueTarget).update(value);
                    break;
                }
            case 1:
                {
                    scrim.ScrimController controller = (scrim.ScrimController) target;
                    // The unboxing cast requires the animator to produce Float values; an
                    // int-valued animator would throw ClassCastException here.
                    float alpha = (Float) animator.getAnimatedValue();
                    ColorDrawable drawable = controller.scrimDrawable;
                    // The 0..1 fraction is scaled to ColorDrawable's 0..255 alpha and truncated,
                    // e.g. 0.5 becomes 127.
                    int alphaValue = (int) (alpha * 255.0F);
                    drawable.setAlpha(alphaValue);
                    // Stores the untruncated fraction, which cannot be recovered exactly from the
                    // integer alpha.
                    controller.scrimAlpha = alpha;
                    break;
                }
            default:
                {
                    overlay.BaseFader fader = (overlay.Fader) target;
                    Float boxed = (Float) animator.getAnimatedValue();
                    float alpha = boxed;
                    fader.view.setAlpha(alpha);
                    break;
                }
        }
    }
}
