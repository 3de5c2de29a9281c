package upload;

import loading.LoadRequest;

/**
 * Told how an upload ended: completed or cancelled.
 */
public interface Uploader {
    void onCompleted(LoadRequest request);

    void onCanceled(String reason);

    /** An upload and the listener it reports to. */
    class UploadTask {
        public Uploader listener;
    }
}
