/*
 * Finishes a delete animation. On start it deselects the helper's selected holder, first calling
 * the callback's clearView if that holder's view was still in pendingRemovals. On end it clears
 * all swipe states, reports the swiped holder's layout position to the listener of the helper held
 * in the pair, and resets the shared pendingPosition to -1.
 */
package app.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.recyclerview.widget.RecyclerView;

import util.ItemPair;

public final class DeleteAnimatorListener extends AnimatorListenerAdapter {
    public final SwipeHelper.PendingAction action;
    public final SwipeHelper helper;

    public DeleteAnimatorListener(SwipeHelper swipeHelper, ItemPair pair, int position) {
        super();
        helper = swipeHelper;
        action = pair;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        helper.swipeStates.clear();
        // The action is expected to be an ItemPair with a SwipeHelper first and the swiped holder
        // second, as SingleTapListener builds it.
        ItemPair pair = (ItemPair) action;
        SwipeHelper owner = (SwipeHelper) pair.first;
        RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) pair.second;
        owner.listener.onItemDeleted(holder.getLayoutPosition());
        // A value of -1 means no swipe is pending, so later taps fall back to the holder under the
        // finger.
        SwipeHelper.pendingPosition = -1;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        // remove returns true only when the view was still pending, so clearView runs at most once
        // for it.
        if (helper.selected != null && helper.pendingRemovals.remove(helper.selected.itemView)) {
            helper.callback.clearView(helper.recyclerView, helper.selected);
        }
        helper.deselect(helper.selected, true);
    }
}
