/*
 * Animator listener for a snackbar's entrance. When the slide starts, it fades the message in from
 * transparent, and the action view too when visible, so the fade finishes together with the slide.
 * When the animation ends, it tells the bar the view is shown.
 */
package app.snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;


public final class SnackbarEnterListener extends AnimatorListenerAdapter
{
    public final BaseTransientBottomBar snackbar;

    public SnackbarEnterListener( BaseTransientBottomBar baseTransientBottomBar )
    {
        this.snackbar = baseTransientBottomBar;
    }

    @Override
    public void onAnimationEnd( Animator animator )
    {
        this.snackbar.onViewShown();
    }

    @Override
    public void onAnimationStart( Animator animator )
    {
        SnackbarContentLayout layout = ( SnackbarContentLayout ) this.snackbar.contentViewCallback;
        int animationDuration = this.snackbar.animationSlideDuration;
        int fadeDuration = this.snackbar.animationFadeInDuration;
        // Fade the content in at the end of the slide animation
        layout.messageView.setAlpha( 0.0F );
        long duration = fadeDuration;
        // The delay is slide length minus fade length. For example, a 250 ms slide and a 150 ms
        // fade give a 100 ms delay, so both end at 250 ms.
        long startDelay = animationDuration - fadeDuration;
        // Alpha was set to 0 beforehand so the message stays invisible during the start delay
        // instead of showing at full opacity until the fade begins.
        layout.messageView.animate().alpha( 1.0F ).setDuration( duration ).setInterpolator( layout.contentInterpolator ).setStartDelay( startDelay ).start();
        // A hidden or gone action view is left untouched, so its alpha is not changed.
        if ( layout.actionView.getVisibility() == View.VISIBLE )
        {
            layout.actionView.setAlpha( 0.0F );
            layout.actionView.animate().alpha( 1.0F ).setDuration( duration ).setInterpolator( layout.contentInterpolator ).setStartDelay( startDelay ).start();
        }
    }
}
