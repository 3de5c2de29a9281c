package app.swipe;

import android.animation.ValueAnimator;

public final class FractionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SwipeHelper.SwipeState holder;

    public FractionUpdateListener(SwipeHelper.SwipeState swipestate) {
        holder = swipestate;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Copies the animator's fraction into the swipe state on every frame.
        holder.fraction = valueAnimator.getAnimatedFraction();
    }
}
