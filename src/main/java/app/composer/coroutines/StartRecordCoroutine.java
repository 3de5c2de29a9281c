/*
 * Coroutine body that resets the recording repository's glyph data composer and then asks the
 * bound record service, if any, to start recording. Each launch gets a fresh instance from create,
 * bound to the same view model, and invoke runs its body at once with Unit. The body has no
 * suspension points, so it finishes in a single call. A RemoteException from the service is logged
 * under the repository's tag instead of being propagated, so the coroutine still completes
 * normally.
 */
package app.composer.coroutines;

import android.os.RemoteException;
import android.util.Log;

import com.taltato.glyph.composer.ui.viewmodels.RecordViewModel;

import app.recording.SoundRecordRepository;
import app.recording.IRecordService;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.taltato.glyph.composer.ui.viewmodels.RecordViewModel$realStart$2$1", f = "RecordViewModel.kt", l = {}, m = "invokeSuspend")
public final class StartRecordCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RecordViewModel viewModel;

    public StartRecordCoroutine(RecordViewModel viewModel,
            Continuation<? super StartRecordCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new StartRecordCoroutine(this.viewModel, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((StartRecordCoroutine) (Object) create((CoroutineScope) scope,
                (Continuation<?>) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if this resumption carries a failure; otherwise the body runs through once.
        ResultKt.throwOnFailure(obj);
        SoundRecordRepository recordRepository = this.viewModel.recordRepository;
        // Started before the service call, so local recording runs even when the service is absent
        // or the remote call fails.
        recordRepository.getGlyphDataComposer().reset();
        try {
            IRecordService recordService = recordRepository.getRecordService();
            // With no service bound, the start is skipped without logging.
            if (recordService != null) {
                recordService.startRecording();
            }
        } catch (RemoteException e) {
            // Only RemoteException is caught here; any other exception from the service call
            // propagates out of invokeSuspend.
            String message = "startRecord error:" + e;
            Intrinsics.checkNotNullParameter(message, "message");
            Log.e("GlyphComposer_SoundRecordRepository", message);
        }
        return Unit.INSTANCE;
    }
}
