/*
 * Applies each frame of a ValueAnimator to views. Modes 0 and 1 set the animated Float as
 * translationX on both target and other. Other modes set it as elevation on a shape drawable and
 * on the app bar's status bar foreground.
 */
package app.swipe

import android.animation.ValueAnimator
import android.view.View
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.shape.MaterialShapeDrawable

class TranslationUpdateListener(
   val target: View,
   val other: Any,
   val mode: Int
) : ValueAnimator.AnimatorUpdateListener {
   override fun onAnimationUpdate(anim: ValueAnimator) {
      when (mode) {
         0 -> {
            // SwipeDeleteCallback.rebound uses mode 0, so the content and delete views move
            // together throughout a rebound.
            val value = anim.animatedValue as Float
            target.translationX = value
            (other as View).translationX = value
         }
         1 -> {
            val value = anim.animatedValue as Float
            target.translationX = value
            (other as View).translationX = value
         }
         else -> {
            // Any other mode requires target to be an AppBarLayout and other a MaterialShapeDrawable, or these
            // casts throw.
            val appBar = target as AppBarLayout
            val drawable = other as MaterialShapeDrawable
            val elevation = anim.animatedValue as Float

            drawable.elevation = elevation
            (appBar.statusBarForeground as? MaterialShapeDrawable)?.elevation = elevation
         }
      }
   }
}
