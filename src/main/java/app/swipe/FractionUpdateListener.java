/*
 * Copies the animator's animated fraction into the given SwipeState on each update, so the state's
 * fraction tracks the animation's progress.
 */
package app.swipe;

import android.animation.ValueAnimator;

public final class FractionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SwipeHelper.SwipeState state;

    public FractionUpdateListener(SwipeHelper.SwipeState swipeState) {
        state = swipeState;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        state.fraction = valueAnimator.getAnimatedFraction();
    }
}
