package media;

import android.os.Handler;

import loading.LoadRequest;

/**
 * Told how a load ended: with an error, a finished request or a cancellation.
 */
public interface ListBinder {
    void onError(Exception error);

    void onSuccess(LoadRequest request);

    void onCancelled(String reason);

    /** A listener together with the handler its calls are posted to (null: they are dropped). */
    class LoadingViewBinder {
        public ListBinder listener;
        public Handler handler;
    }
}
