/*
 * Clears every update listener and lifecycle listener from the owning SwipeDeleteCallback's
 * reboundAnimator once the observed animation ends. The start, repeat and cancel callbacks only
 * check that the animator is non-null.
 */
package app.swipe;

import android.animation.Animator;

import kotlin.jvm.internal.Intrinsics;

public final class AnimatorCleanupListener implements Animator.AnimatorListener {
    public final SwipeDeleteCallback owner;

    @Override
    public void onAnimationRepeat(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    public AnimatorCleanupListener(SwipeDeleteCallback swipeDeleteCallback) {
        owner = swipeDeleteCallback;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
        // Both listener kinds are removed so that a later run of reboundAnimator does not fire the
        // callbacks attached for this run.
        owner.reboundAnimator.removeAllUpdateListeners();
        owner.reboundAnimator.removeAllListeners();
    }
}
