package db;

/**
 * Relays table invalidations to a table tracker (Room keeps its own such client and the members
 * read here internal).
 */
public class InvalidationClient {
    public final TableTracker tracker;

    public InvalidationClient(TableTracker tracker) {
        this.tracker = tracker;
    }

    /** Marks an observer key that is not told of invalidations relayed by this client. */
    public interface TableObserverMarker {
    }

    /** The trigger mode constant read before the relay. */
    public static final class TableTrigger {
        public static final int MODE = 0;

        private TableTrigger() {
        }
    }
}
