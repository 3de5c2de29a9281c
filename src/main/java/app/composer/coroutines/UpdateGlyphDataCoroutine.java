/*
 * Coroutine body that reloads the key sounds from a folder: it builds one file path per RecordKey
 * and hands the whole list to the view model's SoundPoolHelper. The list follows
 * RecordKey.values() order, so each path's position equals its key's ordinal, the same index
 * PlaySoundCoroutine passes when playing.
 */
package app.composer.coroutines;

import com.taltato.glyph.composer.ui.viewmodels.RecordViewModel;

import glyph.composer.RecordKey;
import glyph.composer.SoundPoolHelper;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import java.io.File;
import java.util.ArrayList;

@DebugMetadata(c = "com.taltato.glyph.composer.ui.viewmodels.RecordViewModel$updateGlyphData$1", f = "RecordViewModel.kt", l = {}, m = "invokeSuspend")
public final class UpdateGlyphDataCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    
    public final RecordViewModel viewModel;
    
    public final String path;
    
    public UpdateGlyphDataCoroutine(RecordViewModel viewModel, String path, 
            Continuation<? super UpdateGlyphDataCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = viewModel;
        this.path = path;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new UpdateGlyphDataCoroutine(this.viewModel, this.path, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((UpdateGlyphDataCoroutine) (Object) create((CoroutineScope) scope, (Continuation<?>) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        SoundPoolHelper soundPoolHelper = this.viewModel.soundPoolHelper;
        String path = this.path;
        Intrinsics.checkNotNullParameter(path, "path");
        // One sound file per key inside the given folder
        RecordKey[] keys = RecordKey.values();
        // Sized to the key count, so the list never grows while it is filled.
        ArrayList<String> list = new ArrayList<>(keys.length);
        for (RecordKey key : keys) {
            // For path /sdcard/sounds and a key whose fileName is a.ogg, this gives
            // /sdcard/sounds/a.ogg on Android, where File.separator is a slash.
            list.add(path + File.separator + key.fileName);
        }
        soundPoolHelper.load(list);
        return Unit.INSTANCE;
    }
}
