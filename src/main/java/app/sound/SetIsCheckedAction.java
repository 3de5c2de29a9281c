package app.sound;

import app.core.Done;
import app.coroutines.Resumable;
import app.coroutines.internal.DebugInfo;
import app.coroutines.internal.SuspendBlock;
import app.functions.TwoArgFunction;
import app.prefs.MutablePrefs;
import app.prefs.Prefs;
import app.util.CoroutineLauncher;

import java.util.LinkedHashSet;
import java.util.Set;

@DebugInfo(c = "com.taltato.glyph.composer.data.source.SettingsDataSource$setIsChecked$2", f = "SettingsDataSource.kt", l = {}, m = "invokeSuspend")
public final class SetIsCheckedAction extends SuspendBlock implements TwoArgFunction {
    public final String $item;
    public Object L$0;

    public SetIsCheckedAction(String item, Resumable<? super SetIsCheckedAction> completion) {
        super(2, (Resumable) completion);
        this.$item = item;
    }

    @Override
    public final Resumable<Done> create(Object value, Resumable<?> completion) {
        SetIsCheckedAction setIsCheckedAction = new SetIsCheckedAction(this.$item, (Resumable) completion);
        // L$0 carries the MutablePrefs into invokeSuspend. A new instance is made per run.
        setIsCheckedAction.L$0 = value;
        return (Resumable<Done>) (Resumable) setIsCheckedAction;
    }

    @Override
    public final Object invoke(Object prefs, Object completion) {
        return ((SetIsCheckedAction) (Object) create((MutablePrefs) prefs, (Resumable) completion)).invokeSuspend(Done.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineLauncher.throwOnFailure(result);
        MutablePrefs prefs = (MutablePrefs) this.L$0;
        // Builds a new set instead of changing the stored one. LinkedHashSet keeps the existing
        // order and puts a new item last.
        Set checked = new LinkedHashSet();
        String item = this.$item;
        Prefs.Key<Set<String>> soundPackCheckKey = SettingsDataSource.soundPackCheckKey;
        Set stored = prefs.get(soundPackCheckKey);
        // A missing key starts an empty set, so the first call stores a set holding just this
        // item.
        if (stored != null) {
            checked.addAll(stored);
        }
        // Adding an item already present leaves the set unchanged, but it is still written back.
        checked.add(item);
        prefs.set(soundPackCheckKey, checked);
        return Done.INSTANCE;
    }
}
