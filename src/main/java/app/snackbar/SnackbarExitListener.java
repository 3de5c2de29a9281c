package app.snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;


public final class SnackbarExitListener extends AnimatorListenerAdapter
{
    public final BaseTransientBottomBar snackbar;

    public SnackbarExitListener( final BaseTransientBottomBar baseTransientBottomBar, int i )
    {
        this.snackbar = baseTransientBottomBar;
    }

    /**
     * Runs the snackbar's end step after the exit animation, the same call SnackbarHideRunnable
     * makes.
     */
    @Override
    public void onAnimationEnd( Animator animator )
    {
        this.snackbar.c();
    }

    @Override
    public void onAnimationStart( Animator animator )
    {
        SnackbarContentLayout layout = ( SnackbarContentLayout ) this.snackbar.j;
        int fadeDuration = this.snackbar.b;
        // Fade the content out right away
        layout.e.setAlpha( 1.0F );
        long duration = fadeDuration;
        // No delay, so the content fades over the whole exit duration from its start.
        long startDelay = 0;
        layout.e.animate().alpha( 0.0F ).setDuration( duration ).setInterpolator( layout.g ).setStartDelay( startDelay ).start();
        // Only a visible second view is reset to full alpha and faded, so a hidden one stays
        // hidden.
        if ( layout.f.getVisibility() == View.VISIBLE )
        {
            layout.f.setAlpha( 1.0F );
            layout.f.animate().alpha( 0.0F ).setDuration( duration ).setInterpolator( layout.g ).setStartDelay( startDelay ).start();
        }
    }
}
