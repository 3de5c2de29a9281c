package workerfactory;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

/**
 * Creates one kind of worker with its injected arguments.
 */
public interface WorkerCreator {
    ListenableWorker create(Context context, WorkerParameters parameters);
}
