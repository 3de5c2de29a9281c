package app.recording;

/**
 * The recorder callback the client registers with RecordService: the stub's onTransact hands
 * each call to this class (onStateChanged for the record state, onRecordTimeUpdated for the
 * time), so SoundRecordRepository's callback object extends it.
 */
public abstract class RecordCallback extends RecorderCallback.RecorderCallbackStub {
}
