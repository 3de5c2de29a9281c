package work;

import futures.ResultFuture;

/**
 * A piece of work and the future its result is set on.
 */
public class ListenableWork {
    public final ResultFuture resultFuture = new ResultFuture();
}
