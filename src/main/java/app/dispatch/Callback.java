package app.dispatch;

import java.util.concurrent.Executor;

/**
 * Runs each command on the main thread, through the dispatcher's main-looper handler.
 */
public final class Callback implements Executor {
    public final AsyncDispatcher dispatcher;

    public Callback(AsyncDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void execute(Runnable command) {
        dispatcher.mainHandler.post(command);
    }
}
