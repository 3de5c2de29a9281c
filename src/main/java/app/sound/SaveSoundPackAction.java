package app.sound;

import app.core.Done;
import app.coroutines.Resumable;
import app.coroutines.internal.DebugInfo;
import app.coroutines.internal.SuspendBlock;
import app.functions.TwoArgFunction;
import app.prefs.MutablePrefs;
import app.prefs.Prefs;
import app.util.CoroutineLauncher;

@DebugInfo(c = "com.taltato.glyph.composer.data.source.SettingsDataSource$saveSoundPack$2", f = "SettingsDataSource.kt", l = {}, m = "invokeSuspend")
public final class SaveSoundPackAction extends SuspendBlock implements TwoArgFunction {
    public Object L$0;
    public final String $packName;

    public SaveSoundPackAction(String packName, Resumable<? super SaveSoundPackAction> completion) {
        super(2, (Resumable) completion);
        this.$packName = packName;
    }

    @Override
    public final Resumable<Done> create(Object value, Resumable<?> completion) {
        SaveSoundPackAction saveSoundPackAction = new SaveSoundPackAction(this.$packName, (Resumable) completion);
        // L$0 holds the MutablePrefs for this run. Each call to invoke builds a fresh instance, so
        // runs never share it.
        saveSoundPackAction.L$0 = value;
        return (Resumable<Done>) (Resumable) saveSoundPackAction;
    }

    @Override
    public final Object invoke(Object prefs, Object completion) {
        return ((SaveSoundPackAction) (Object) create((MutablePrefs) prefs, (Resumable) completion)).invokeSuspend(Done.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the resume value is a failure before anything is written.
        CoroutineLauncher.throwOnFailure(result);
        MutablePrefs prefs = (MutablePrefs) this.L$0;
        Prefs.Key<String> soundPackPathKey = SettingsDataSource.soundPackPathKey;
        String packName = this.$packName;
        // packName is stored as given, with no check for null or empty.
        prefs.set(soundPackPathKey, packName);
        return Done.INSTANCE;
    }
}
