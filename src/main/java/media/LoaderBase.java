package media;

/**
 * A loader and the binder its results go to.
 */
public class LoaderBase {
    public ListBinder.LoadingViewBinder loadingViewBinder;

    /** Points a dispatch at its loader. */
    public static class LoaderBinder implements Dispatcher.DispatchHolder {
        public LoaderBase owner;
    }
}
