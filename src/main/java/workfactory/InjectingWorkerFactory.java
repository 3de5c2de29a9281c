package workfactory;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import java.util.Map;

import javax.inject.Provider;

import workerfactory.WorkerCreator;

/**
 * Creates workers through the creator registered under the worker's class name. For any other
 * name it returns null, and WorkManager falls back to its default reflective creation.
 */
public final class InjectingWorkerFactory extends WorkerFactory {
    public final Map<String, Provider<WorkerCreator>> workerCreators;

    public InjectingWorkerFactory(Map<String, Provider<WorkerCreator>> workerCreators) {
        this.workerCreators = workerCreators;
    }

    @Override
    public ListenableWorker createWorker(Context appContext, String workerClassName, WorkerParameters workerParameters) {
        Provider<WorkerCreator> creator = workerCreators.get(workerClassName);
        if (creator == null) {
            return null;
        }
        return creator.get().create(appContext, workerParameters);
    }
}
