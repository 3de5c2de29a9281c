package concurrent;

import java.util.concurrent.Future;

/**
 * The future a piece of work runs under.
 */
public interface FutureHolder extends Future<Object> {
}
