package app.dispatch;

import android.os.Handler;
import android.os.Looper;

import app.executor.ExecutorWrapper;

import java.util.concurrent.ExecutorService;

public final class AsyncDispatcher implements TaskExecutor {
    public final ExecutorWrapper executor;

    public final Handler mainHandler;
    public final Callback callback;

    public AsyncDispatcher(ExecutorService executorService) {
        // Bound to the main looper, so anything posted here runs on the UI thread whatever thread
        // built the dispatcher.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.callback = new Callback(this);

        ExecutorWrapper decorator = new ExecutorWrapper(executorService);
        this.executor = decorator;
    }
}
