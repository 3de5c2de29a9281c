package futures;

/**
 * The result a piece of work ended with; value is a Failure when it failed (WorkManager keeps
 * its own future's value private).
 */
public class ResultFuture {
    public volatile Object value;

    /** A failed result with its cause. */
    public static final class Failure {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }
    }
}
