package app.foreground;

import androidx.work.impl.model.WorkGenerationalId;
import androidx.work.impl.model.WorkSpec;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The tracking state of WorkManager's foreground dispatcher, under WorkManager's own names, which
 * WorkManager keeps package-private: the lock, the foreground specs by id, the specs whose
 * constraints are watched and the tracker that is handed that set.
 */
public class SystemForegroundDispatcher {
    public final Object mLock = new Object();
    public final Map<WorkGenerationalId, WorkSpec> mWorkSpecById = new HashMap<>();
    public final Set<WorkSpec> mTrackedWorkSpecs = new LinkedHashSet<>();
    public final Tracker mConstraintsTracker;

    public SystemForegroundDispatcher(Tracker tracker) {
        this.mConstraintsTracker = tracker;
    }

    /** Watches the constraints of exactly the given specs. */
    public interface Tracker {
        void replace(Set<WorkSpec> specs);
    }
}
