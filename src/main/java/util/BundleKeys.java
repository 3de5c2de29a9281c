package util;

/**
 * Holds the index that app.task.TaskRunnable reads before it hands a result to a listener; no
 * served class matches it.
 */
public final class BundleKeys {
    public static final int INDEX = 0;

    private BundleKeys() {
    }
}
