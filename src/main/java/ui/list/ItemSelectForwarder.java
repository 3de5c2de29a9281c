package ui.list;

import glyph.SelectSoundItem;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemSelectForwarder extends Lambda implements Function1 {
    public final SoundPackAdapter adapter;

    public ItemSelectForwarder(SoundPackAdapter adapter) {
        super(1);
        this.adapter = adapter;
    }

    /**
     * Hands the item to the adapter's current onSelected, if one is set, and returns Unit.INSTANCE in
     * either case.
     */
    @Override
    public final Object invoke(Object obj) {
        SelectSoundItem item = (SelectSoundItem) obj;
        Intrinsics.checkNotNullParameter(item, "it");
        Function1 onSelected = adapter.onSelected;
        if (onSelected != null) {
            onSelected.invoke(item);
        }
        return kotlin.Unit.INSTANCE;
    }
}
