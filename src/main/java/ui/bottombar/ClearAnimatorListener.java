package ui.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;


public final class ClearAnimatorListener
        extends AnimatorListenerAdapter {
    public final BottomAppBar bottomBar;

    public ClearAnimatorListener(final BottomAppBar bottomBar) {
        this.bottomBar = bottomBar;
    }

    /**
     * Clears the bar's modeAnimator once the animation ends; the getClass() calls only throw if bottomBar
     * is null.
     */
    @Override
    public final void onAnimationEnd(final Animator animator) {
        this.bottomBar.getClass();
        this.bottomBar.modeAnimator = null;
    }

    @Override
    public final void onAnimationStart(final Animator animator) {
        this.bottomBar.getClass();
    }
}
