package app.snackbar;

import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;

import app.viewcompat.InsetsListener;
import app.viewcompat.WindowInsetsWrapper;

public final class SnackbarInsetsListener implements InsetsListener
{
    public final BaseTransientBottomBar snackbar;

    public SnackbarInsetsListener( BaseTransientBottomBar baseTransientBottomBar )
    {
        this.snackbar = baseTransientBottomBar;
    }

    /**
     * Bottom, left and right insets are stored on the snackbar before f() is called, so it sees
     * the new values; the insets are returned unchanged, not consumed.
     */
    @Override
    public WindowInsetsWrapper onApplyInsets( View view, WindowInsetsWrapper insets )
    {
        snackbar.m = insets.getBottomInset();
        snackbar.n = insets.getLeftInset();
        snackbar.o = insets.getRightInset();
        snackbar.f();
        return insets;
    }
}
