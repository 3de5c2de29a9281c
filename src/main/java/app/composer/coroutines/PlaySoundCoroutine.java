/*
 * Coroutine body run for one key press: it plays the key's sound and queues its light frames, and
 * only while recording does it stamp the press into the recording being composed. The key's
 * ordinal is the shared index into the sound pool, the key queues and the per-key frame list, so
 * all three must follow RecordKey order. The recording state is read from the view model when this
 * body runs, not when it is launched.
 */
package app.composer.coroutines;

import com.taltato.glyph.composer.ui.viewmodels.RecordViewModel;

import glyph.composer.RecordKey;
import glyph.DotInfo;
import app.recording.SoundRecordRepository;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import java.util.List;

@DebugMetadata(c = "com.taltato.glyph.composer.ui.viewmodels.RecordViewModel$playSound$1", f = "RecordViewModel.kt", l = {}, m = "invokeSuspend")
public final class PlaySoundCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    
    public final RecordViewModel viewModel;
    
    public final RecordKey key;
    
    public PlaySoundCoroutine(RecordViewModel viewModel, RecordKey recordKey, 
            Continuation<? super PlaySoundCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = viewModel;
        this.key = recordKey;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new PlaySoundCoroutine(this.viewModel, this.key, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((PlaySoundCoroutine) (Object) create((CoroutineScope) scope, (Continuation<?>) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Sound and frame queuing happen on every press, whether or not a recording is active.
        this.viewModel.soundPoolHelper.play(this.key.ordinal());
        RecordViewModel viewModel = this.viewModel;
        RecordKey key = this.key;
        viewModel.playGlyphsHelper.fillKeyQueues(key.ordinal(), key);
        // While recording, store the key press at the current record time
        if (viewModel.recordingState.getValue() instanceof RecordState.RecordingState) {
            // Frames for this key are looked up by ordinal; for a key with ordinal 3, this reads
            // element 3 of getKeyPanelFrames().
            List list = viewModel.playGlyphsHelper.getKeyPanelFrames().get(key.ordinal());
            SoundRecordRepository recordRepository = viewModel.recordRepository;
            Intrinsics.checkNotNullParameter(list, "data");
            // The position is read once, so the DotInfo and the frame data share the same time;
            // the int cast below truncates positions above Integer.MAX_VALUE.
            long time = recordRepository.getPosition();
            recordRepository.getGlyphDataComposer().dotInfos.add(new DotInfo(key.ordinal(), time));
            recordRepository.getGlyphDataComposer().addData(key.ordinal(), (int) time, list);
        }
        return Unit.INSTANCE;
    }
}
