/*
 * Postpones the report of a swiped item until the list is idle. run reposts itself while the item
 * animator is running or any swipe state has not ended. Once idle, it reports the holder's layout
 * position to the listener and then calls the callback's onSwiped. It stops without acting if the
 * list is null or detached, if the state is settled, or if the holder has no adapter position.
 */
package app.swipe;

import androidx.recyclerview.widget.RecyclerView;

public final class SettleRunnable implements Runnable {
    public final SwipeHelper.SwipeState state;
    public final SwipeHelper helper;

    public SettleRunnable(SwipeHelper swipeHelper, SwipeHelper.SwipeState swipeState, int direction) {
        helper = swipeHelper;
        state = swipeState;
    }

    @Override
    public final void run() {
        if (helper.recyclerView != null) {
            if (helper.recyclerView.isAttachedToWindow()) {
                // Does nothing once settled or when getBindingAdapterPosition() returns -1.
                if (!state.settled && state.holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    RecyclerView.ItemAnimator itemAnimator = helper.recyclerView.getItemAnimator();
                    // Busy while the item animator runs or any swipe state has not ended yet.
                    boolean busy;
                    if (itemAnimator == null || !itemAnimator.isRunning()) {
                        busy = false;
                        int size = helper.swipeStates.size();
                        for (int i = 0; i < size; i++) {
                            if (!helper.swipeStates.get(i).ended) {
                                busy = true;
                                break;
                            }
                        }
                    } else {
                        busy = true;
                    }
                    if (busy) {
                        // Posting this same runnable retries on a later frame, and it keeps
                        // retrying until nothing is busy or one of the guards above fails.
                        helper.recyclerView.post(this);
                    } else {
                        // Only the listener is null-checked here; the callback's onSwiped runs
                        // whether or not a listener exists.
                        if (helper.listener != null) {
                            helper.listener.onItemDeleted(state.holder.getLayoutPosition());
                        }
                        helper.callback.onSwiped(state.holder);
                    }
                }
            }

        }
    }
}
