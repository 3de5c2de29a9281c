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
        this.snackbar.d();
    }

    @Override
    public void onAnimationStart( Animator animator )
    {
        SnackbarContentLayout layout = ( SnackbarContentLayout ) this.snackbar.j;
        int animationDuration = this.snackbar.c_3;
        int fadeDuration = this.snackbar.a;
        // Fade the content in at the end of the slide animation
        layout.e.setAlpha( 0.0F );
        long duration = fadeDuration;
        // The fade is delayed so it ends with the slide: a 250 ms slide and a 180 ms fade give a
        // 70 ms delay. The fade must not be longer than the slide, or setStartDelay rejects the
        // negative delay.
        long startDelay = animationDuration - fadeDuration;
        layout.e.animate().alpha( 1.0F ).setDuration( duration ).setInterpolator( layout.g ).setStartDelay( startDelay ).start();
        // Only a visible second view is reset and faded, so a hidden one stays untouched.
        if ( layout.f.getVisibility() == View.VISIBLE )
        {
            layout.f.setAlpha( 0.0F );
            layout.f.animate().alpha( 1.0F ).setDuration( duration ).setInterpolator( layout.g ).setStartDelay( startDelay ).start();
        }
    }
}
