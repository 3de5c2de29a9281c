/*
 * Suspend block that stores false under SettingsDataSource.LAUNCH_COUNT_KEY in the
 * MutablePreferences of a preferences edit. create puts the preferences into L$0 of a fresh
 * instance, and invoke runs invokeSuspend on it straight away. Nothing suspends.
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

@DebugMetadata(c = "com.taltato.glyph.composer.data.source.SettingsDataSource$updateLaunchCount$2", f = "SettingsDataSource.kt", l = {}, m = "invokeSuspend")
public final class UpdateLaunchCountAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;

    public UpdateLaunchCountAction(Continuation<? super UpdateLaunchCountAction> completion) {
        super(2, (Continuation) completion);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Each invocation works on its own instance and leaves this one's L$0 untouched.
        UpdateLaunchCountAction updateLaunchCountAction = new UpdateLaunchCountAction((Continuation) completion);
        updateLaunchCountAction.L$0 = value;
        return (Continuation<Unit>) (Continuation) updateLaunchCountAction;
    }

    @Override
    public final Object invoke(Object prefs, Object completion) {
        return ((UpdateLaunchCountAction) (Object) create((MutablePreferences) prefs, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        MutablePreferences prefs = (MutablePreferences) this.L$0;
        Preferences.Key<Boolean> launchCountKey = SettingsDataSource.LAUNCH_COUNT_KEY;
        Boolean value = Boolean.FALSE;
        // Writes a fixed false whatever was stored before, so the call can be repeated with the
        // same result.
        prefs.set(launchCountKey, value);
        return Unit.INSTANCE;
    }
}
