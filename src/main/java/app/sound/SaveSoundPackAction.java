/*
 * Suspend block that takes the MutablePreferences of a preferences edit and stores the captured
 * pack name under SettingsDataSource.SOUND_PACK_PATH_KEY. invoke builds a fresh instance through
 * create, which places the preferences in L$0, then runs invokeSuspend. invokeSuspend has no
 * suspension points and finishes in one step.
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

@DebugMetadata(c = "com.taltato.glyph.composer.data.source.SettingsDataSource$saveSoundPack$2", f = "SettingsDataSource.kt", l = {}, m = "invokeSuspend")
public final class SaveSoundPackAction extends SuspendLambda implements Function2<Object, Object, Object> {
    // Holds the MutablePreferences passed to create, which invokeSuspend casts back.
    public Object L$0;
    public final String $packName;

    public SaveSoundPackAction(String packName, Continuation<? super SaveSoundPackAction> completion) {
        super(2, (Continuation) completion);
        this.$packName = packName;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // A new instance for each call keeps each run's receiver separate from this one.
        SaveSoundPackAction saveSoundPackAction = new SaveSoundPackAction(this.$packName, (Continuation) completion);
        saveSoundPackAction.L$0 = value;
        return (Continuation<Unit>) (Continuation) saveSoundPackAction;
    }

    @Override
    public final Object invoke(Object prefs, Object completion) {
        return ((SaveSoundPackAction) (Object) create((MutablePreferences) prefs, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if resumed with a failed result.
        ResultKt.throwOnFailure(result);
        MutablePreferences prefs = (MutablePreferences) this.L$0;
        Preferences.Key<String> soundPackPathKey = SettingsDataSource.SOUND_PACK_PATH_KEY;
        String packName = this.$packName;
        // Replaces any earlier value stored under the key.
        prefs.set(soundPackPathKey, packName);
        return Unit.INSTANCE;
    }
}
