package app.sound;

import app.core.Done;
import app.coroutines.Resumable;
import app.coroutines.internal.DebugInfo;
import app.coroutines.internal.SuspendBlock;
import app.functions.TwoArgFunction;
import app.prefs.MutablePrefs;
import app.prefs.Prefs;
import app.util.CoroutineLauncher;

@DebugInfo(c = "com.taltato.glyph.composer.data.source.SettingsDataSource$updateLaunchCount$2", f = "SettingsDataSource.kt", l = {}, m = "invokeSuspend")
public final class UpdateLaunchCountAction extends SuspendBlock implements TwoArgFunction {
    public Object L$0;

    public UpdateLaunchCountAction(Resumable<? super UpdateLaunchCountAction> completion) {
        super(2, (Resumable) completion);
    }

    @Override
    public final Resumable<Done> create(Object value, Resumable<?> completion) {
        UpdateLaunchCountAction updateLaunchCountAction = new UpdateLaunchCountAction((Resumable) completion);
        // L$0 holds the MutablePrefs for this run. A fresh instance is built per call to invoke.
        updateLaunchCountAction.L$0 = value;
        return (Resumable<Done>) (Resumable) updateLaunchCountAction;
    }

    @Override
    public final Object invoke(Object prefs, Object completion) {
        return ((UpdateLaunchCountAction) (Object) create((MutablePrefs) prefs, (Resumable) completion)).invokeSuspend(Done.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the resume value is a failure before the flag is written.
        CoroutineLauncher.throwOnFailure(result);
        MutablePrefs prefs = (MutablePrefs) this.L$0;
        Prefs.Key<Boolean> launchCountKey = SettingsDataSource.launchCountKey;
        Boolean value = Boolean.FALSE;
        prefs.set(launchCountKey, value);
        return Done.INSTANCE;
    }
}
