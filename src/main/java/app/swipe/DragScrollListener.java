/*
 * Closes the helper's selected item when the user starts dragging the list. Other scroll states,
 * and drags with no selected item, are ignored.
 */
package app.swipe;

import androidx.recyclerview.widget.RecyclerView;

public final class DragScrollListener extends RecyclerView.OnScrollListener {
    public final SwipeHelper helper;

    public DragScrollListener(SwipeHelper swipeHelper) {
        helper = swipeHelper;
    }

    // State 1: the user started dragging the list.
    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int state) {
        if (state == RecyclerView.SCROLL_STATE_DRAGGING && helper.selected != null) {
            helper.closeSelected();
        }
    }
}
