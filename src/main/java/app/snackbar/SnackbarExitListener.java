/*
 * Animator listener for a snackbar's exit. As the exit animation starts, it fades the message out
 * from opaque, and the action view too when visible, over the fade-out duration. When the
 * animation ends, it reports the view hidden to the bar.
 */
package app.snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;


public final class SnackbarExitListener extends AnimatorListenerAdapter
{
    public final BaseTransientBottomBar snackbar;

    public SnackbarExitListener( final BaseTransientBottomBar baseTransientBottomBar, int event )
    {
        this.snackbar = baseTransientBottomBar;
    }

    @Override
    public void onAnimationEnd( Animator animator )
    {
        this.snackbar.onViewHidden();
    }

    @Override
    public void onAnimationStart( Animator animator )
    {
        SnackbarContentLayout layout = ( SnackbarContentLayout ) this.snackbar.contentViewCallback;
        int fadeDuration = this.snackbar.animationFadeOutDuration;
        // Fade the content out right away
        layout.messageView.setAlpha( 1.0F );
        long duration = fadeDuration;
        // With no delay, the content reaches zero alpha animationFadeOutDuration milliseconds
        // after the exit starts.
        long startDelay = 0;
        layout.messageView.animate().alpha( 0.0F ).setDuration( duration ).setInterpolator( layout.contentInterpolator ).setStartDelay( startDelay ).start();
        if ( layout.actionView.getVisibility() == View.VISIBLE )
        {
            // Alpha is reset to 1 first so the fade always starts from fully opaque, even if an
            // earlier animation left the view partly faded.
            layout.actionView.setAlpha( 1.0F );
            layout.actionView.animate().alpha( 0.0F ).setDuration( duration ).setInterpolator( layout.contentInterpolator ).setStartDelay( startDelay ).start();
        }
    }
}
