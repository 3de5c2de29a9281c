package app.snackbar;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class SnackbarInsetsListener implements OnApplyWindowInsetsListener
{
    public final BaseTransientBottomBar snackbar;

    public SnackbarInsetsListener( BaseTransientBottomBar baseTransientBottomBar )
    {
        this.snackbar = baseTransientBottomBar;
    }

    /**
     * Bottom, left and right insets are stored on the snackbar before updateMargins() is called, so it sees
     * the new values; the insets are returned unchanged, not consumed.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets( View view, WindowInsetsCompat insets )
    {
        snackbar.extraBottomMarginWindowInset = insets.getSystemWindowInsetBottom();
        snackbar.extraLeftMarginWindowInset = insets.getSystemWindowInsetLeft();
        snackbar.extraRightMarginWindowInset = insets.getSystemWindowInsetRight();
        snackbar.updateMargins();
        return insets;
    }
}
