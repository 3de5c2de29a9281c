package db;

import maps.OrderedMap;

/**
 * The observers of tables, each key with the entry that is told which tables changed (Room keeps
 * its own observer map internal).
 */
public class TableTracker {
    public final OrderedMap<TableObserverKey, ObserverEntry> observers = new OrderedMap<>();

    /** An observer as registered. */
    public interface TableObserverKey {
    }

    /** The wrapper that passes changed table names on to its observer. */
    public interface ObserverEntry {
        void notifyTables(String[] tables);
    }
}
