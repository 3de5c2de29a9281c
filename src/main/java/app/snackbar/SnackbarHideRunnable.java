/*
 * Runnable wrapper that calls the bar's onViewHidden when run, so hiding can be queued as a task,
 * for example a Handler post.
 */
package app.snackbar;


public final class SnackbarHideRunnable implements Runnable
{
    public final BaseTransientBottomBar snackbar;

    public SnackbarHideRunnable( BaseTransientBottomBar baseTransientBottomBar )
    {
        this.snackbar = baseTransientBottomBar;
    }

    @Override
    public void run()
    {
        this.snackbar.onViewHidden();
    }
}
