package ui.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;


public final class ResetAnimatorListener extends AnimatorListenerAdapter {
    public final BottomAppBar bottomBar;

    public ResetAnimatorListener(final BottomAppBar bottomBar) {
        this.bottomBar = bottomBar;
    }

    /**
     * Clears the bar's menuAnimator once the animation ends; Android also calls this after a cancel.
     * getClass() only throws on a null bar.
     */
    @Override
    public final void onAnimationEnd(final Animator animator) {
        this.bottomBar.getClass();
        this.bottomBar.getClass();
        this.bottomBar.menuAnimator = null;
    }

    @Override
    public final void onAnimationStart(final Animator animator) {
        this.bottomBar.getClass();
    }
}
