package sessions;

/**
 * Renders an event given as a pair of values.
 */
public interface EventRenderer {
    void dispatch(Object first, Object second);

    /** An event waiting to be rendered. */
    final class PendingEvent {
        public final Object first;
        public final Object second;

        public PendingEvent(Object first, Object second) {
            this.first = first;
            this.second = second;
        }
    }
}
