/*
 * Drives a swipe-to-reveal delete button on RecyclerView rows: a row's content view and its delete
 * view slide together, the row can stick open at the button's width, and a longer swipe goes past
 * it. SwipeHelper calls getMovementFlags first, which also sets the haptic threshold from
 * getSwipeThreshold. onChildDraw then positions the views on each frame, and clearView settles
 * them when the gesture ends. State between calls lives in swipeOffset and rebounding on the
 * callback, and in the content view's tag, which holds the row's stuck-open offset as a Float or
 * null when closed.
 */
package app.swipe

import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.util.Log
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.RecyclerView
import app.util.LayoutUtils
import com.taltato.glyph.composer.R
import kotlin.math.abs
import kotlin.math.absoluteValue
import kotlin.math.max
import kotlin.math.min

class SwipeDeleteCallback : SwipeHelper.ItemTouchCallback() {
   /**
    * Swipe distance in pixels at which haptic feedback fires, set in getMovementFlags as the
    * threshold fraction times the list width, e.g. 0.5 * 1080 = 540.
    */
   var vibrateThreshold = 0f
   /**
    * True once feedback has fired for the current crossing, so it fires only once until the drag
    * falls back below the threshold.
    */
   var vibrated = false
   /**
    * Farthest signed release offset in the opening direction, updated in onChildDraw and reset to
    * 0 when a gesture settles.
    */
   var swipeOffset = 0f
   /**
    * Set when a rebound starts so later frames don't start it again; cleared in clearView.
    */
   var rebounding = false
   val baseRatio = 0.5f
   /**
    * Shared by all rows; rebound does nothing while it is running.
    */
   @JvmField val reboundAnimator = ValueAnimator()

   override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
      val deleteView = viewHolder.itemView.findViewById<View>(R.id.delete_ll)
      val contentView = viewHolder.itemView.findViewById<View>(R.id.content)

      SwipeHelper.lastPosition = viewHolder.layoutPosition

      // A row counts as partly open when its stored tag offset is at least half the button width.
      val isSwipedPartially = deleteView != null && contentView != null &&
         (contentView.tag as? Float ?: 0f).absoluteValue >= (deleteView.width / 2) &&
         isSwipeable(viewHolder)

      // An open row needs a smaller fraction to cross: a 200 px button on a 1000 px row gives 0.5
      // - 0.2 = 0.3.
      return if (isSwipedPartially) {
         baseRatio - (deleteView.width.toFloat() / contentView.width)
      } else {
         baseRatio
      }
   }

   override fun getSwipeEscapeVelocity(defaultValue: Float): Float = defaultValue * 8

   override fun onChildDrawOver(canvas: Canvas, recyclerView: RecyclerView, holder: RecyclerView.ViewHolder, dX: Float) {
      // Vibrate once when the swipe crosses the threshold
      val itemView = holder.itemView
      if (!vibrated && abs(dX) > vibrateThreshold) {
         vibrated = true
         if (Log.isLoggable("Common_", Log.DEBUG)) Log.d("Common_ItemSwipeHelper", "vibrateOnce")
         itemView.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
      }

      // Dropping back under the threshold re-arms the feedback for the next crossing.
      if (vibrated && abs(dX) < vibrateThreshold) {
         vibrated = false
      }
   }

   override fun onChildDraw(
      canvas: Canvas,
      recyclerView: RecyclerView,
      holder: RecyclerView.ViewHolder,
      dX: Float,
      dY: Float,
      actionState: Int,
      isCurrentlyActive: Boolean
   ) {
      // Non-swipeable holders get no drawing at all, not even the default translation.
      if (!isSwipeable(holder)) return

      val deleteView = holder.itemView.findViewById<View>(R.id.delete_ll)
      val content = holder.itemView.findViewById<View>(R.id.content)
      if (deleteView == null || content == null) {
         // Rows without both views fall back to the default item translation.
         super.onChildDraw(canvas, recyclerView, holder, dX, dY, actionState, isCurrentlyActive)
         return
      }

      val buttonWidth = deleteView.width.toFloat()
      var adhesive = false

      // openDirection's sign is used as the direction multiplier. A drag opens the row only when dX has
      // that sign, and a dX of zero matches either sign.
      val isSwipingRight = dX >= 0 && LayoutUtils.openDirection(content.context) > 0
      val isSwipingLeft = dX <= 0 && LayoutUtils.openDirection(content.context) < 0

      if (!isSwipingRight && !isSwipingLeft) {
         if (!isCurrentlyActive) {
            // On release, the content animates once from where it is back to 0, and the row is
            // marked closed.
            if (!rebounding) {
               rebound(content.translationX, 0f, deleteView, content)
               content.tag = null
               rebounding = true
            }
         } else {
            if (abs(dX) < buttonWidth) {
               // An open row moves back from its open position by dX, so a drag of the button's
               // width closes it.
               if (content.tag != null) {
                  // Keep both views stuck to the delete button
                  content.translationX = LayoutUtils.openDirection(content.context) * buttonWidth + dX
                  deleteView.translationX = buttonWidth * LayoutUtils.openDirection(content.context) + dX
                  return
               }
               // A closed row follows only non-positive dX here; for any other dX both views are
               // pinned at 0 below.
               if (dX <= 0f) {
                  content.translationX = dX
                  deleteView.translationX = dX
                  return
               }
            }
            content.translationX = 0f
            deleteView.translationX = 0f
         }
      } else {
         if (!isCurrentlyActive) {
            // On release, track the farthest offset for the rebound
            swipeOffset = if (LayoutUtils.openDirection(content.context) > 0) max(swipeOffset, dX)
            else min(swipeOffset, dX)

            // Stored offset of an already open row plus the new release offset; with a 200 px
            // button, 0 stored and 150 released gives 150.
            val storedOffset = content.tag as? Float ?: 0f
            val totalOffset = abs(storedOffset) + abs(swipeOffset)

            // Swiped past the whole item
            if (totalOffset >= content.width) {
               // Clears all state without moving the views, which stay where the swipe left them.
               swipeOffset = 0f
               content.tag = null
               deleteView.tag = null
               return
            }

            // Taken unless both the total and the current dX exceed the button width.
            if (!(totalOffset > buttonWidth) || !(abs(dX) > buttonWidth)) {
               // Past half the button (150 > 100 for a 200 px button) the row sticks open. It
               // rebounds from swipeOffset to the open position while dX is shrinking back and the
               // content is within the button width; otherwise it snaps there at once.
               if (totalOffset > buttonWidth / 2) {
                  if (abs(dX) <= abs(swipeOffset) && abs(content.translationX) < buttonWidth) {
                     if (!rebounding) {
                        rebound(swipeOffset, buttonWidth * LayoutUtils.openDirection(content.context), deleteView, content)
                        rebounding = true
                     }
                     return
                  }
                  content.translationX = LayoutUtils.openDirection(content.context) * buttonWidth
                  deleteView.translationX = buttonWidth * LayoutUtils.openDirection(content.context)
                  return
               }
               // Not far enough to stick
               content.translationX = dX
               deleteView.translationX = dX
               // For example, 80 released on a 200 px button is under 100, so the views follow dX
               // and the row is marked closed.
               swipeOffset = 0f
               content.tag = null
               return
            }

            // Beyond the button width, a row that was already at least half open keeps its open
            // offset under the drag.
            if ((content.tag as? Float ?: 0f).absoluteValue >= buttonWidth / 2) {
               adhesive = true
            }
         } else {
            // While the finger is down, the same tag test decides whether the drag starts from the
            // open position.
            if ((content.tag as? Float ?: 0f).absoluteValue >= buttonWidth / 2) {
               adhesive = true
            }
         }

         moveViews(adhesive, content, deleteView, dX)
      }
   }

   override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
      // This also calls getSwipeThreshold, which updates SwipeHelper.lastPosition.
      vibrateThreshold = getSwipeThreshold(viewHolder) * recyclerView.width
      val content = viewHolder.itemView.findViewById<View>(R.id.content)
      val deleteView = viewHolder.itemView.findViewById<View>(R.id.delete_ll)

      val swipeFlags: Int = if (deleteView != null && content != null && isSwipeable(viewHolder)) {
         // Once the content is translated at least the button width, both START (16) and END (32)
         // are allowed, so a drag in either direction reaches onChildDraw.
         if (content.translationX.absoluteValue >= deleteView.width) {
            48 // start | end
         } else {
            if (isSwipeable(viewHolder)) 16 else 0 // start
         }
      } else {
         if (isSwipeable(viewHolder)) 16 else 0
      }

      // Idle and swipe flags carry the same directions, no drag directions
      return (swipeFlags or 0) shl 0 or (swipeFlags shl 8) or 0
   }

   override fun onMoved(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) {
   }

   override fun onSwiped(viewHolder: RecyclerView.ViewHolder) {
   }

   override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
      super.clearView(recyclerView, viewHolder)

      if (!isSwipeable(viewHolder)) return

      val contentView = viewHolder.itemView.findViewById<View>(R.id.content) ?: return
      val deleteView = viewHolder.itemView.findViewById<View>(R.id.delete_ll) ?: return

      // Swiped at least half of the item's width
      val isMinDistance = contentView.translationX.absoluteValue >= (viewHolder.itemView.width / 2)
      val buttonWidth = deleteView.width.toFloat()
      // Any of the release offset, the stored tag or either view's translation reaching half the
      // button counts as a partial open.
      val isSwipedPartially = swipeOffset.absoluteValue >= (buttonWidth / 2) ||
         (contentView.tag as? Float ?: 0f).absoluteValue.let {
            it >= (buttonWidth / 2) ||
               contentView.translationX.absoluteValue >= (buttonWidth / 2) ||
               deleteView.translationX.absoluteValue >= (buttonWidth / 2)
         }

      if (contentView.translationX != 0f && contentView.translationX != -0f) {
         // Past half the item, the stored offset is cleared without moving the views.
         if (isMinDistance) {
            swipeOffset = 0f
            contentView.tag = null
         } else {
            if (isSwipedPartially) {
               // Adds the new release offset to the stored one, capped at the open position:
               // stored 150 plus 100 on a 200 px button gives 250, which is set to 200 times
               // openDirection.
               if (contentView.tag != null && contentView.tag is Float) {
                  contentView.tag = ((contentView.tag as? Float ?: 0f) + swipeOffset).let { (contentView.tag as? Float ?: 0f) + swipeOffset }
                  if ((contentView.tag as? Float ?: 0f).absoluteValue >= buttonWidth) {
                     contentView.tag = LayoutUtils.openDirection(contentView.context) * buttonWidth
                  }
               } else {
                  // On the first partial open, the release offset becomes the row's stored offset.
                  contentView.tag = swipeOffset
               }

               // Views that overshot the button are animated back to the open position.
               if (contentView.translationX.absoluteValue > buttonWidth || deleteView.translationX.absoluteValue > buttonWidth) {
                  rebound(contentView.translationX, buttonWidth * LayoutUtils.openDirection(contentView.context), contentView, deleteView)
                  if (Log.isLoggable("Common_", Log.DEBUG)) Log.d(
                     "Common_ItemSwipeHelper",
                     "anomaly in clearView: the rebound is not in place, longer than the delete button~"
                  )
               }
            } else {
               // Under half the button, the row closes at once.
               resetViews(deleteView, contentView, this)
            }
         }
      } else {
         resetViews(deleteView, contentView, this)
      }

      // Cleared here so the next gesture can start a rebound again.
      rebounding = false
      swipeOffset = 0f
   }

   fun rebound(fromX: Float, toX: Float, otherView: View, target: View) {
      if (reboundAnimator.isRunning) return
      // Animates a bare Float from fromX to toX over 50 ms, linearly; TranslationUpdateListener
      // mode 0 applies each value to both views, so they end at the same offset.
      reboundAnimator.setValues(PropertyValuesHolder.ofFloat("", fromX, toX))
      reboundAnimator.setDuration(50)
      reboundAnimator.addUpdateListener(TranslationUpdateListener(target, otherView, 0))
      reboundAnimator.addListener(AnimatorCleanupListener(this))
      reboundAnimator.interpolator = LinearInterpolator()
      reboundAnimator.start()
   }

   companion object {
      /**
       * Returns a row to closed: both views at 0, the callback's offset cleared and the tag set to
       * null.
       */
      @JvmStatic
      fun resetViews(deleteView: View, contentView: View, callback: SwipeDeleteCallback) {
         deleteView.translationX = 0f
         contentView.translationX = 0f
         callback.swipeOffset = 0f
         contentView.tag = null
      }

      @JvmStatic
      fun isSwipeable(viewHolder: RecyclerView.ViewHolder): Boolean {
         return viewHolder is SwipeableHolder && viewHolder.isSwipeEnabled()
      }

      /**
       * Positions both views for a drag: the content moves by dX, starting from the open position
       * when adhesive is true.
       */
      @JvmStatic
      fun moveViews(
         adhesive: Boolean,
         contentView: View,
         deleteView: View,
         dX: Float
      ) {
         val buttonWidth = deleteView.width

         // Move both views
         if (adhesive) {
            contentView.translationX = LayoutUtils.openDirection(contentView.context) * buttonWidth + dX
         } else {
            contentView.translationX = dX
         }

         // Past the row's width, the delete view keeps its last position.
         if (contentView.translationX.absoluteValue > contentView.width) return

         // Beyond the button, the delete view trails at half speed: with a 200 px button and
         // openDirection 1, content at 400 puts it at 200 + 100 = 300. At exactly 200 both
         // formulas give 200, so there is no jump.
         if (contentView.translationX.absoluteValue > buttonWidth) {
            deleteView.translationX = contentView.translationX / 2 + LayoutUtils.openDirection(contentView.context) * (buttonWidth / 2)
         } else {
            deleteView.translationX = if (adhesive) {
               dX + LayoutUtils.openDirection(contentView.context) * buttonWidth
            } else {
               dX
            }
         }
      }
   }
}
