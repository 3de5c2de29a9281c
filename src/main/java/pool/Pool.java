package pool;

/**
 * The pool size read before a failure is raised; no served class matches it.
 */
public final class Pool {
    public static final int CAPACITY = 16;

    private Pool() {
    }
}
