/*
 * Sets the target view's horizontal offset to each animated value. The companion view gets the
 * same offset only while the target's offset stays within the limit's magnitude, so the companion
 * stops near the limit while the target keeps going.
 */
package app.swipe;

import android.animation.ValueAnimator;
import android.view.View;

public final class TranslateUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final View target;
    public final float maxTranslation;
    public final View companion;

    public TranslateUpdateListener(View view, float maxDx, View companion) {
        target = view;
        maxTranslation = maxDx;
        this.companion = companion;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        View item = target;
        float maxTranslation = this.maxTranslation;
        View companionView = companion;
        float val = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        item.setTranslationX(val);
        // Comparing magnitudes works for either sign. With a limit of -600, a value of -550 moves
        // both views, while -650 moves only the target.
        if (Math.abs(item.getTranslationX()) <= Math.abs(maxTranslation)) {
            companionView.setTranslationX(val);
        }
    }
}
