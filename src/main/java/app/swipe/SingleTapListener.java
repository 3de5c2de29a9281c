/*
 * Turns a single tap on the list into an action on the SwipeHelper. It finds the holder under the
 * tap, or the holder at the shared pendingPosition when the tap hits no child. Tap-only holders
 * report onItemTap, or onTapWhileOpen when an item is open. Swipeable holders first check whether
 * the item is revealed. On a revealed item, a tap on the content closes it. A tap on the delete
 * view slides the selected item out, using TranslateUpdateListener for the motion and
 * DeleteAnimatorListener to report the deletion.
 */
package app.swipe;

import android.animation.ValueAnimator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.taltato.glyph.composer.R;

import app.util.LayoutUtils;
import common.ViewUtils;
import util.ItemPair;

public final class SingleTapListener extends SwipeHelper.SimpleGestureListener {
    public final SwipeHelper helper;

    public SingleTapListener(SwipeHelper swipeHelper) {
        // The qualified super call ties this inner-class listener to the given helper instance.
        swipeHelper.super();
        helper = swipeHelper;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        RecyclerView recyclerView = helper.recyclerView;
        if (recyclerView != null) {
            View view = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
            RecyclerView.ViewHolder holder;
            if (view != null) {
                holder = helper.recyclerView.getChildViewHolder(view);
            } else if (SwipeHelper.pendingPosition >= 0) {
                holder = helper.recyclerView.findViewHolderForLayoutPosition(SwipeHelper.pendingPosition);
            } else {
                holder = null;
            }
            if (holder != null) {
                boolean tapOnly;
                // Holders that do not implement SwipeableHolder are treated as tap-only.
                if (holder instanceof SwipeableHolder) {
                    tapOnly = !((SwipeableHolder) holder).isSwipeEnabled();
                } else {
                    tapOnly = true;
                }
                if (tapOnly) {
                    if (helper.listener != null) {
                        // A tap is reported only while nothing is open; otherwise onTapWhileOpen
                        // receives the holder's getLayoutPosition().
                        if (!helper.hasOpenItem()) {
                            helper.listener.onItemTap();
                        } else {
                            helper.onTapWhileOpen(holder.getLayoutPosition());
                        }
                    }
                } else {
                    View deleteView = holder.itemView.findViewById(R.id.delete_ll);
                    View contentView = holder.itemView.findViewById(R.id.content);
                    // If either view is missing, the tap is reported as a plain onItemTap, even
                    // while another item is open.
                    if (deleteView == null || contentView == null) {
                        if (helper.listener != null) {
                            helper.listener.onItemTap();
                        }
                    } else {
                        // The item counts as swiped open once either view has moved past half the delete button.
                        boolean revealed = Math.abs(contentView.getTranslationX()) >= deleteView.getWidth() / 2.0f
                                || Math.abs(deleteView.getTranslationX()) >= deleteView.getWidth() / 2.0f;
                        // For example, a delete view 200 wide gives a threshold of 100. Content at
                        // -120 counts as revealed; content at -80 does not, and the tap is handled
                        // like one on a tap-only item.
                        if (!revealed) {
                            if (!helper.hasOpenItem()) {
                                if (helper.listener != null) {
                                    helper.listener.onItemTap();
                                }
                            } else {
                                helper.onTapWhileOpen(holder.getLayoutPosition());
                            }
                        } else if (ViewUtils.isPointInView(contentView, (int) motionEvent.getRawX(), (int) motionEvent.getRawY())) {
                            // The hit tests use raw screen coordinates, while the child lookup
                            // above used view-relative getX and getY.
                            helper.closeSelected();
                        } else if (ViewUtils.isPointInView(deleteView, (int) motionEvent.getRawX(), (int) motionEvent.getRawY())) {
                            if (helper.listener != null) {
                                final SwipeHelper swipeHelper = helper;
                                // DeleteAnimatorListener reads the helper and the tapped holder
                                // back from this pair to report the deleted position.
                                final ItemPair pair = new ItemPair(swipeHelper, 11, holder);
                                if (SwipeHelper.pendingPosition >= 0 && helper.recyclerView != null) {
                                    // When a swipe is pending, selected becomes the holder at that
                                    // position, so the animation moves that item, which may not be
                                    // the tapped one.
                                    helper.selected = helper.recyclerView.findViewHolderForLayoutPosition(SwipeHelper.pendingPosition);
                                }
                                // With no selected holder, the tap on the delete view ends here
                                // and nothing is deleted.
                                if (helper.selected != null) {
                                    int selectedPosition;
                                    // pendingPosition wins over selected.getLayoutPosition() when both exist.
                                    if (SwipeHelper.pendingPosition >= 0) {
                                        selectedPosition = SwipeHelper.pendingPosition;
                                    } else {
                                        selectedPosition = helper.selected.getLayoutPosition();
                                    }
                                    final int position = selectedPosition;
                                    final View selectedDelete = helper.selected.itemView.findViewById(R.id.delete_ll);
                                    final View content = helper.selected.itemView.findViewById(R.id.content);
                                    if (selectedDelete == null || content == null) {
                                        // When the selected item lacks the views, only a debug log
                                        // is written and no animation starts.
                                        if (Log.isLoggable("Common_", Log.DEBUG)) {
                                            Log.d("Common_ItemTouchHelper", "exception occurs in performDeleteAnimate, there is no View for R.id.delete_ll and R.id.content");
                                        }
                                    } else {
                                        // The same direction sets the sign of both the companion
                                        // limit and the end position.
                                        final int direction = LayoutUtils.openDirection(content.getContext());
                                        final float halfContent = content.getWidth() / 2.0f;
                                        final float sign = direction;
                                        // The companion limit is half the content plus half the
                                        // delete view, signed. Content 1000 and delete 200 with
                                        // direction -1 give -600.
                                        final float companionLimit = (halfContent + selectedDelete.getWidth() / 2.0f) * sign;
                                        // The end value is the full item width, signed. Width 1080
                                        // with direction -1 gives -1080, which slides the content
                                        // fully out while the delete view stops following past
                                        // 600.
                                        final float endX = helper.selected.itemView.getWidth() * direction;
                                        // The animation starts from the content's current offset,
                                        // so a partly revealed item continues from where it is.
                                        final ValueAnimator animator = ValueAnimator.ofFloat(content.getTranslationX(), endX);
                                        animator.setDuration(200L);
                                        animator.addUpdateListener(new TranslateUpdateListener(content, companionLimit, selectedDelete));
                                        // DeleteAnimatorListener deselects the item when the
                                        // animation starts and reports the deletion when it ends.
                                        animator.addListener(new DeleteAnimatorListener(swipeHelper, pair, position));
                                        animator.setInterpolator(new AccelerateDecelerateInterpolator());
                                        animator.start();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The superclass result is returned whichever branch ran.
        return super.onSingleTapUp(motionEvent);
    }
}
