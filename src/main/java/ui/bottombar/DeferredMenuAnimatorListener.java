/*
 * Finishes a bottom bar menu animation: when it ends without a cancel, any pending menu resource
 * on the bar is swapped in, then the bar translates the given ActionMenuView using the alignment
 * mode and attachment captured at construction. A cancel only sets a flag, so the end callback
 * that follows a cancel does nothing.
 */
package ui.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.Menu;

import androidx.appcompat.widget.ActionMenuView;


public final class DeferredMenuAnimatorListener extends AnimatorListenerAdapter {
    public boolean cancelled;
    public final BottomAppBar bottomBar;
    public final ActionMenuView menuView;
    public final int fabAlignmentMode;
    public final boolean fabAttached;

    public DeferredMenuAnimatorListener(BottomAppBar bottomAppBar, ActionMenuView menuView, int fabAlignmentMode, boolean fabAttached) {
        this.bottomBar = bottomAppBar;
        this.menuView = menuView;
        this.fabAlignmentMode = fabAlignmentMode;
        this.fabAttached = fabAttached;
    }

    /**
     * Android calls onAnimationEnd after onAnimationCancel, so this flag is what keeps the end
     * step from running for a cancelled animation.
     */
    @Override
    public final void onAnimationCancel(Animator animator) {
        this.cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (!this.cancelled) {
            BottomAppBar bottomAppBar = this.bottomBar;
            // A non-zero pendingMenuResId is used once: it is reset to 0, the menu is cleared, then it goes to
            // replaceMenu. menuReplaced tells translateActionMenuView whether this happened.
            int pendingMenu = bottomAppBar.pendingMenuResId;
            boolean menuReplaced = pendingMenu != 0;
            if (pendingMenu != 0) {
                bottomAppBar.pendingMenuResId = 0;
                Menu menu = bottomAppBar.getMenu();
                menu.clear();
                bottomAppBar.replaceMenu(pendingMenu);
            }
            this.bottomBar.translateActionMenuView(this.menuView, this.fabAlignmentMode, this.fabAttached, menuReplaced);
        }
    }
}
