package fragments

import com.google.android.material.appbar.AppBarLayout

/** The list's title bar collapses with the list's scrolling only, not by dragging the bar itself. */
class AppBarDragCallback : AppBarLayout.Behavior.DragCallback() {
    override fun canDrag(appBarLayout: AppBarLayout): Boolean = false
}
