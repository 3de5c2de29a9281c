/*
 * Suspend block that sets SettingsDataSource.DEFAULT_SOUND_RELOAD_KEY to true in the
 * MutablePreferences of a preferences edit. create copies the preferences into L$0 of a fresh
 * instance, and invoke runs invokeSuspend on that instance. The body finishes without suspending.
 */
package app.sound;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import kotlin.ResultKt;

@DebugMetadata(c = "com.taltato.glyph.composer.data.source.SettingsDataSource$updateDefaultSoundLoad$2", f = "SettingsDataSource.kt", l = {}, m = "invokeSuspend")
public final class UpdateDefaultSoundLoadAction extends SuspendLambda implements Function2<Object, Object, Object> {
    // Receiver set by create and read once in invokeSuspend.
    public Object L$0;

    public UpdateDefaultSoundLoadAction(Continuation<? super UpdateDefaultSoundLoadAction> completion) {
        super(2, (Continuation) completion);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        UpdateDefaultSoundLoadAction updateDefaultSoundLoadAction = new UpdateDefaultSoundLoadAction((Continuation) completion);
        updateDefaultSoundLoadAction.L$0 = value;
        return (Continuation<Unit>) (Continuation) updateDefaultSoundLoadAction;
    }

    @Override
    public final Object invoke(Object prefs, Object completion) {
        return ((UpdateDefaultSoundLoadAction) (Object) create((MutablePreferences) prefs, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows when resumed with a failure, before the preferences are touched.
        ResultKt.throwOnFailure(result);
        MutablePreferences prefs = (MutablePreferences) this.L$0;
        Preferences.Key<Boolean> defaultSoundReloadKey = SettingsDataSource.DEFAULT_SOUND_RELOAD_KEY;
        Boolean value = Boolean.TRUE;
        // Always writes true, so repeated runs leave the same stored value.
        prefs.set(defaultSoundReloadKey, value);
        return Unit.INSTANCE;
    }
}
