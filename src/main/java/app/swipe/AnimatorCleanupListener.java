package app.swipe;

import android.animation.Animator;

import w7.h_2;

public final class AnimatorCleanupListener implements Animator.AnimatorListener {
    public final SwipeDeleteCallback owner;

    @Override
    public void onAnimationRepeat(Animator animator) {
        h_2.e(animator, "animator");
    }

    public AnimatorCleanupListener(SwipeDeleteCallback swipedeletecallback) {
        owner = swipedeletecallback;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        h_2.e(animator, "animator");
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        h_2.e(animator, "animator");
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        h_2.e(animator, "animator");
        // Removing all listeners also drops this one, so the next run of reboundAnimator starts
        // with no leftover update or end listeners.
        owner.reboundAnimator.removeAllUpdateListeners();
        owner.reboundAnimator.removeAllListeners();
    }
}
