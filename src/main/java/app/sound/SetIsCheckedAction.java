/*
 * Suspend block that adds the captured item to the string set stored under
 * SettingsDataSource.SOUND_PACK_CHECK_KEY in the MutablePreferences of a preferences edit. create
 * places the preferences in L$0 of a fresh instance, and invoke runs invokeSuspend on it at once
 * with no suspension points.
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

import java.util.LinkedHashSet;
import java.util.Set;

@DebugMetadata(c = "com.taltato.glyph.composer.data.source.SettingsDataSource$setIsChecked$2", f = "SettingsDataSource.kt", l = {}, m = "invokeSuspend")
public final class SetIsCheckedAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $item;
    public Object L$0;

    public SetIsCheckedAction(String item, Continuation<? super SetIsCheckedAction> completion) {
        super(2, (Continuation) completion);
        this.$item = item;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        SetIsCheckedAction setIsCheckedAction = new SetIsCheckedAction(this.$item, (Continuation) completion);
        setIsCheckedAction.L$0 = value;
        return (Continuation<Unit>) (Continuation) setIsCheckedAction;
    }

    @Override
    public final Object invoke(Object prefs, Object completion) {
        return ((SetIsCheckedAction) (Object) create((MutablePreferences) prefs, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        MutablePreferences prefs = (MutablePreferences) this.L$0;
        // A new set is filled and written back instead of changing the set read from the
        // preferences. LinkedHashSet keeps the stored order and puts a new item last.
        Set checked = new LinkedHashSet();
        String item = this.$item;
        Preferences.Key<Set<String>> soundPackCheckKey = SettingsDataSource.SOUND_PACK_CHECK_KEY;
        Set stored = prefs.get(soundPackCheckKey);
        // A missing key starts from an empty set, so the first call stores a one-element set.
        if (stored != null) {
            checked.addAll(stored);
        }
        // Adding an item that is already present leaves the set unchanged, so a repeat call has no
        // further effect.
        checked.add(item);
        prefs.set(soundPackCheckKey, checked);
        return Unit.INSTANCE;
    }
}
