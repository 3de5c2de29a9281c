package media;

/**
 * What a loader dispatch posts and to whom; no served class matches it.
 */
public final class Dispatcher {
    private Dispatcher() {
    }

    /** A call made on a binder's listener. */
    public interface Callback {
        void dispatch(ListBinder listener);
    }

    /** Holds the binder that a dispatch goes to. */
    public interface DispatchHolder {
    }
}
