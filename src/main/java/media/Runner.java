/*
 * Runnable that hands the binder's current listener, read at run time and possibly null, to the
 * callback, which makes the actual call.
 */
package media;

/**
 * Makes one callback on the binder's listener when run.
 */
public final class Runner implements Runnable {
    public final ListBinder.LoadingViewBinder binder;
    public final Dispatcher.Callback callback;
    public final int kind;

    public Runner(ListBinder.LoadingViewBinder binder, Dispatcher.Callback callback, int kind) {
        this.binder = binder;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        callback.dispatch(binder.listener);
    }
}
