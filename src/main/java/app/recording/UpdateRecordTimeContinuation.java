/*
 * Carries the suspended state of RecordService.updateRecordTime between resumptions. Resuming
 * stores the incoming value in result, marks label and calls updateRecordTime again with this
 * object.
 */
package app.recording;

import com.taltato.glyph.composer.service.RecordService;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "com.taltato.glyph.composer.service.RecordService",
        f = "RecordService.kt",
        l = 149,
        m = "updateRecordTime"
)
public final class UpdateRecordTimeContinuation extends ContinuationImpl {

    public RecordService service;
    public final RecordService recordService;
    public Object result;
    public int label;
    /**
     * Only recordService is set by the constructor; service, result, label and recordTime start at
     * null or zero.
     */
    public long recordTime;

    public UpdateRecordTimeContinuation(RecordService service, Continuation<? super UpdateRecordTimeContinuation> continuation) {
        super((Continuation) continuation);
        this.recordService = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label and leaves its low bits, then re-enters updateRecordTime with
        // this same object.
        this.label |= Integer.MIN_VALUE;
        return RecordService.updateRecordTime(this.recordService, this);
    }
}
