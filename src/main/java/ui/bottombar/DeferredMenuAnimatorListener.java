package ui.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.Menu;

import androidx.appcompat.widget.ActionMenuView;


public final class DeferredMenuAnimatorListener extends AnimatorListenerAdapter {
    public boolean cancelled;
    public final BottomAppBar bottomBar;
    public final ActionMenuView menuView;
    public final int menuId;
    public final boolean animate;

    public DeferredMenuAnimatorListener(BottomAppBar bottomAppBar, ActionMenuView view, int menuId, boolean animate) {
        this.bottomBar = bottomAppBar;
        this.menuView = view;
        this.menuId = menuId;
        this.animate = animate;
    }

    /**
     * Recorded so that onAnimationEnd, which also runs after a cancel, skips the menu work.
     */
    @Override
    public final void onAnimationCancel(Animator animator) {
        this.cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (!this.cancelled) {
            BottomAppBar bottomAppBar = this.bottomBar;
            // A non-zero i0 is used once: it is reset to 0, the menu is cleared, then it goes to
            // m. z tells D whether this happened.
            int pendingMenu = bottomAppBar.i0;
            boolean z = pendingMenu != 0;
            if (pendingMenu != 0) {
                bottomAppBar.i0 = 0;
                Menu menu = bottomAppBar.getMenu();
                menu.clear();
                bottomAppBar.replaceMenu(pendingMenu);
            }
            this.bottomBar.D(this.menuView, this.menuId, this.animate, z);
        }
    }
}
