package app.foreground;

import androidx.work.impl.model.WorkGenerationalId;
import androidx.work.impl.model.WorkSpec;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The tracking state of WorkManager's foreground dispatcher, which WorkManager keeps
 * package-private: the lock (g), the foreground specs by id (j), the specs whose constraints are
 * watched (k) and the tracker that is handed that set (l).
 */
public class SystemForegroundDispatcher {
    public final Object g = new Object();
    public final Map<WorkGenerationalId, WorkSpec> j = new HashMap<>();
    public final Set<WorkSpec> k = new LinkedHashSet<>();
    public final Tracker l;

    public SystemForegroundDispatcher(Tracker tracker) {
        this.l = tracker;
    }

    /** Watches the constraints of exactly the given specs. */
    public interface Tracker {
        void d(Set<WorkSpec> specs);
    }
}
