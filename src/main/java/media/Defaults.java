package media;

/**
 * The shared default read before a dispatch is posted; no served class matches it.
 */
public final class Defaults {
    public static final Object SHARED = new Object();

    private Defaults() {
    }
}
