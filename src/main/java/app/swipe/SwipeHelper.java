package app.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.taltato.glyph.composer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipe to reveal a list row's delete button, after RecyclerView's ItemTouchHelper (whose state is
 * not reachable from outside its package); there is no dragging to reorder. A row dragged sideways
 * is drawn by the callback; released, it animates back, and the callback keeps it open at its
 * delete button, or, past the swipe threshold, it slides out and the listener hears of the
 * deletion once the list is idle (SettleRunnable). Taps go to the gesture listener (SingleTapListener):
 * while a row is open, a tap only closes it or deletes it.
 */
public class SwipeHelper extends RecyclerView.ItemDecoration implements RecyclerView.OnChildAttachStateChangeListener {
    /** Layout position of the row left open, or -1. */
    public static int pendingPosition = -1;
    /** Layout position of the row last asked for its swipe threshold. */
    public static int lastPosition = -1;

    private static final int LEFT = 4;
    private static final int RIGHT = 8;
    private static final int START = 16;
    private static final int END = 32;
    private static final int ACTION_STATE_SWIPE = 1;
    private static final long ANIMATION_DURATION = 250L;

    /** A row action waiting for its animation to end. */
    public interface PendingAction {
    }

    public interface SwipeListener {
        void onItemDeleted(int position);

        void onItemTap();
    }

    public final ItemTouchCallback callback;
    public RecyclerView recyclerView;
    public SwipeListener listener;
    /** The rows animating after their release, and those slid out waiting for the listener. */
    public final List<SwipeState> swipeStates = new ArrayList<>();
    /** Item views of rows slid out, whose clearView is still due. */
    public final List<View> pendingRemovals = new ArrayList<>();
    /** The row under the finger while it is dragged, then the row left open, or null. */
    public RecyclerView.ViewHolder selected;
    public View overdrawChild;
    public VelocityTracker velocityTracker;
    public SimpleGestureListener gestureListener;
    public GestureDetectorCompat gestureDetector;
    public float swipeEscapeVelocity;
    public float maxSwipeVelocity;
    public int slop;
    public final RecyclerView.OnItemTouchListener onItemTouchListener = new TouchListener();

    private RecyclerView.ViewHolder touched;
    private boolean dragging;
    private boolean tapWhileOpen;
    private int activePointerId = -1;
    private float initialX;
    private float initialY;
    private float dX;
    private int swipeDirections;

    public SwipeHelper(ItemTouchCallback callback) {
        this.callback = callback;
        // The position is kept across helpers; a new list starts with every row closed.
        pendingPosition = -1;
    }

    public boolean hasOpenItem() {
        return selected != null || pendingPosition >= 0;
    }

    /** A tap on another row while one is open: the open row closes, and the tap does nothing else. */
    public void onTapWhileOpen(int position) {
        closeSelected();
    }

    /** Slides every open row of the list back closed. */
    public void closeSelected() {
        for (int i = swipeStates.size() - 1; i >= 0; i--) {
            deselect(swipeStates.get(i).holder, true);
        }
        selected = null;
        pendingPosition = -1;
        if (recyclerView == null) {
            return;
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            close(recyclerView.getChildViewHolder(recyclerView.getChildAt(i)), true);
        }
    }

    /**
     * Ends the row's release animation; with override it is marked settled, so its end is not
     * acted on (no clearView, no deletion).
     */
    public void deselect(RecyclerView.ViewHolder holder, boolean override) {
        if (holder == null) {
            return;
        }
        for (int i = swipeStates.size() - 1; i >= 0; i--) {
            SwipeState state = swipeStates.get(i);
            if (state.holder == holder) {
                state.settled |= override;
                if (!state.ended) {
                    state.animator.cancel();
                }
                swipeStates.remove(i);
            }
        }
        if (holder == selected && !dragging) {
            selected = null;
        }
    }

    private void close(RecyclerView.ViewHolder holder, boolean animate) {
        final View content = holder.itemView.findViewById(R.id.content);
        final View deleteView = holder.itemView.findViewById(R.id.delete_ll);
        pendingRemovals.remove(holder.itemView);
        if (content == null || deleteView == null) {
            return;
        }
        if (!animate || (content.getTranslationX() == 0f && deleteView.getTranslationX() == 0f)) {
            content.setTranslationX(0f);
            deleteView.setTranslationX(0f);
            content.setTag(null);
            return;
        }
        final RecyclerView.ViewHolder row = holder;
        ValueAnimator animator = ValueAnimator.ofFloat(content.getTranslationX(), 0f);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new TranslationUpdateListener(content, deleteView, 0));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                content.setTag(null);
                if (recyclerView != null) {
                    callback.clearView(recyclerView, row);
                }
            }
        });
        animator.start();
    }

    private boolean startSwipe(RecyclerView rv, MotionEvent e) {
        int index = e.findPointerIndex(activePointerId);
        if (touched == null || index < 0) {
            return false;
        }
        float dx = e.getX(index) - initialX;
        float dy = e.getY(index) - initialY;
        if (Math.abs(dx) <= slop || Math.abs(dx) <= Math.abs(dy)) {
            return false;
        }
        int directions = absoluteDirections(rv, (callback.getMovementFlags(rv, touched) >> 8) & 0xFF);
        if ((directions & (dx < 0 ? LEFT : RIGHT)) == 0) {
            return false;
        }
        if (selected != null && selected != touched) {
            closeSelected();
        }
        deselect(touched, true);
        selected = touched;
        dragging = true;
        tapWhileOpen = false;
        swipeDirections = directions;
        overdrawChild = touched.itemView;
        dX = clampDx(dx);
        if (rv.getParent() != null) {
            rv.getParent().requestDisallowInterceptTouchEvent(true);
        }
        rv.invalidate();
        return true;
    }

    private static int absoluteDirections(RecyclerView rv, int flags) {
        boolean rtl = rv.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int result = flags & (LEFT | RIGHT);
        if ((flags & START) != 0) {
            result |= rtl ? RIGHT : LEFT;
        }
        if ((flags & END) != 0) {
            result |= rtl ? LEFT : RIGHT;
        }
        return result;
    }

    private float clampDx(float dx) {
        if ((swipeDirections & LEFT) == 0) {
            dx = Math.max(0f, dx);
        }
        if ((swipeDirections & RIGHT) == 0) {
            dx = Math.min(0f, dx);
        }
        return dx;
    }

    /** A swipe counts past the callback's threshold, or as a fling faster than its escape velocity. */
    private boolean isSwiped(RecyclerView.ViewHolder holder) {
        if (dX == 0f || (swipeDirections & (dX < 0 ? LEFT : RIGHT)) == 0) {
            return false;
        }
        if (velocityTracker != null && activePointerId >= 0) {
            velocityTracker.computeCurrentVelocity(1000, maxSwipeVelocity);
            float xVelocity = velocityTracker.getXVelocity(activePointerId);
            float yVelocity = velocityTracker.getYVelocity(activePointerId);
            if (Math.signum(xVelocity) == Math.signum(dX) && Math.abs(xVelocity) > Math.abs(yVelocity)
                    && Math.abs(xVelocity) >= callback.getSwipeEscapeVelocity(swipeEscapeVelocity)) {
                return true;
            }
        }
        return Math.abs(dX) > recyclerView.getWidth() * callback.getSwipeThreshold(holder);
    }

    private void release(boolean up) {
        RecyclerView.ViewHolder holder = selected;
        boolean wasDragging = dragging;
        dragging = false;
        overdrawChild = null;
        if (!wasDragging || holder == null || recyclerView == null) {
            resetTouch();
            return;
        }
        boolean swiped = up && isSwiped(holder);
        float targetX = swiped ? Math.signum(dX) * recyclerView.getWidth() : 0f;
        final SwipeState state = new SwipeState(holder, dX, targetX, swiped);
        state.animator.setDuration(ANIMATION_DURATION);
        state.animator.addUpdateListener(animation -> {
            if (recyclerView != null) {
                recyclerView.invalidate();
            }
        });
        state.animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onSwipeStateEnded(state);
            }
        });
        swipeStates.add(state);
        holder.setIsRecyclable(false);
        state.animator.start();
        resetTouch();
        recyclerView.invalidate();
    }

    private void onSwipeStateEnded(SwipeState state) {
        if (!state.ended) {
            state.holder.setIsRecyclable(true);
        }
        state.ended = true;
        if (state.settled || recyclerView == null) {
            return;
        }
        if (state.swiped) {
            // The row stays slid out until the listener's dialog ends (closeSelected or deletion).
            pendingRemovals.add(state.holder.itemView);
            selected = state.holder;
            pendingPosition = state.holder.getLayoutPosition();
            recyclerView.post(new SettleRunnable(this, state, state.targetX < 0 ? LEFT : RIGHT));
            return;
        }
        swipeStates.remove(state);
        callback.clearView(recyclerView, state.holder);
        View content = state.holder.itemView.findViewById(R.id.content);
        if (content != null && content.getTranslationX() != 0f) {
            // The callback kept the row open at its delete button.
            selected = state.holder;
            pendingPosition = state.holder.getLayoutPosition();
        } else if (selected == state.holder) {
            selected = null;
            pendingPosition = -1;
        }
    }

    private void resetTouch() {
        touched = null;
        tapWhileOpen = false;
        activePointerId = -1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < swipeStates.size(); i++) {
            SwipeState swipeState = swipeStates.get(i);
            int count = c.save();
            callback.onChildDraw(c, parent, swipeState.holder, swipeState.currentX(), 0f, ACTION_STATE_SWIPE, false);
            c.restoreToCount(count);
        }
        if (dragging && selected != null) {
            int count = c.save();
            callback.onChildDraw(c, parent, selected, dX, 0f, ACTION_STATE_SWIPE, true);
            c.restoreToCount(count);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (dragging && selected != null) {
            callback.onChildDrawOver(c, parent, selected, dX);
        }
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
    }

    /** A row leaving the list is closed at once, so a reused row never shows up open. */
    @Override
    public void onChildViewDetachedFromWindow(View view) {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
        if (holder == null) {
            return;
        }
        if (holder == selected) {
            dragging = false;
            selected = null;
            pendingPosition = -1;
        }
        deselect(holder, true);
        if (pendingRemovals.contains(view)) {
            callback.clearView(recyclerView, holder);
        }
        close(holder, false);
    }

    /** A row's animation after its release: from startX to targetX (0, or off the list when swiped). */
    public static final class SwipeState {
        public final RecyclerView.ViewHolder holder;
        public final float startX;
        public final float targetX;
        public final boolean swiped;
        public final ValueAnimator animator;
        public float fraction;
        public boolean ended;
        /** Overridden: its end is not acted on. */
        public boolean settled;

        SwipeState(RecyclerView.ViewHolder holder, float startX, float targetX, boolean swiped) {
            this.holder = holder;
            this.startX = startX;
            this.targetX = targetX;
            this.swiped = swiped;
            this.animator = ValueAnimator.ofFloat(0f, 1f);
            this.animator.addUpdateListener(new FractionUpdateListener(this));
        }

        float currentX() {
            return startX + (targetX - startX) * fraction;
        }
    }

    /** What a row may do and how it is drawn; directions as in ItemTouchHelper (START 16, END 32, swipe flags in bits 8-15). */
    public abstract static class ItemTouchCallback {
        public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
            return 0.5f;
        }

        public float getSwipeEscapeVelocity(float defaultValue) {
            return defaultValue;
        }

        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        public abstract void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target);

        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder);

        public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            viewHolder.itemView.setTranslationX(dX);
            viewHolder.itemView.setTranslationY(dY);
        }

        public void onChildDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX) {
        }

        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            viewHolder.itemView.setTranslationX(0f);
            viewHolder.itemView.setTranslationY(0f);
        }
    }

    /** The list's gesture listener: a long press closes an open row (the row itself enters selection). */
    public class SimpleGestureListener extends GestureDetector.SimpleOnGestureListener {
        /** Cleared when the helper leaves its list. */
        public boolean reactToLongPress = true;

        @Override
        public void onLongPress(MotionEvent e) {
            if (reactToLongPress && hasOpenItem()) {
                closeSelected();
            }
        }
    }

    private final class TouchListener implements RecyclerView.OnItemTouchListener {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            if (gestureDetector != null) {
                gestureDetector.onTouchEvent(e);
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    if (velocityTracker == null) {
                        velocityTracker = VelocityTracker.obtain();
                    } else {
                        velocityTracker.clear();
                    }
                    velocityTracker.addMovement(e);
                    activePointerId = e.getPointerId(0);
                    initialX = e.getX();
                    initialY = e.getY();
                    dX = 0f;
                    View child = rv.findChildViewUnder(initialX, initialY);
                    touched = child == null ? null : rv.getChildViewHolder(child);
                    tapWhileOpen = hasOpenItem();
                    return false;
                }
                case MotionEvent.ACTION_MOVE:
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(e);
                    }
                    return startSwipe(rv, e);
                case MotionEvent.ACTION_UP: {
                    // A tap while a row is open only closes it or deletes it: the rows do not see it.
                    boolean consume = tapWhileOpen;
                    resetTouch();
                    return consume;
                }
                case MotionEvent.ACTION_CANCEL:
                    resetTouch();
                    return false;
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (gestureDetector != null) {
                gestureDetector.onTouchEvent(e);
            }
            if (velocityTracker != null) {
                velocityTracker.addMovement(e);
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE: {
                    int index = e.findPointerIndex(activePointerId);
                    if (dragging && index >= 0) {
                        dX = clampDx(e.getX(index) - initialX);
                        rv.invalidate();
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                    release(true);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    release(false);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            if (disallowIntercept && dragging) {
                release(false);
            }
        }
    }
}
