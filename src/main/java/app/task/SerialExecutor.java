/*
 * Runs submitted commands one at a time, in submission order, on the wrapped executor. Each
 * command is wrapped in a kind-0 TaskRunnable that calls scheduleNext when it finishes. lock
 * guards both the queue and active.
 */
package app.task;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class SerialExecutor implements Executor {
    public final Executor executor;
    public Runnable active;
    public final Object lock = new Object();
    public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();

    public SerialExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public final void execute(Runnable command) {
        synchronized (lock) {
            tasks.add(new TaskRunnable(this, 0, command));
            // A non-null active means a command is already in flight, and its own scheduleNext
            // will start this one later.
            if (active == null) {
                scheduleNext();
            }
        }
    }

    public final void scheduleNext() {   // Also invoked by each queued task once it has run
        synchronized (lock) {
            if ((active = tasks.poll()) != null) {
                executor.execute(active);
            }
        }
    }
}
