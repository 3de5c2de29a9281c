/*
 * Implements WorkManager's TaskExecutor by pairing a main-thread Executor with a serial executor
 * built over the supplied ExecutorService. Both are created once in the constructor, so each
 * getter returns the same instance on every call.
 */
package app.dispatch;

import android.os.Handler;
import android.os.Looper;

import androidx.work.impl.utils.SerialExecutorImpl;
import androidx.work.impl.utils.taskexecutor.SerialExecutor;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class AsyncDispatcher implements TaskExecutor {
    public final SerialExecutorImpl executor;

    public final Handler mainHandler;
    public final Callback mainThreadExecutor;

    public AsyncDispatcher(ExecutorService executorService) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.mainThreadExecutor = new Callback(this);

        // SerialExecutorImpl runs submitted tasks one at a time, in submission order, on the given
        // service.
        this.executor = new SerialExecutorImpl(executorService);
    }

    @Override
    public Executor getMainThreadExecutor() {
        return mainThreadExecutor;
    }

    @Override
    public SerialExecutor getSerialTaskExecutor() {
        return executor;
    }
}
