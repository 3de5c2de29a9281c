package ui.list;

import glyph.SelectSoundItem;

import v7.l_2;

import w7.h_2;
import w7.i_2;

public final class ItemSelectForwarder extends i_2 implements l_2 {
    public final SoundPackAdapter adapter;

    public ItemSelectForwarder(SoundPackAdapter adapter) {
        super(1);
        this.adapter = adapter;
    }

    /**
     * Hands the item to the adapter's current onSelected, if one is set, and returns k7.h_2.a in
     * either case.
     */
    @Override
    public final Object c(Object obj) {
        SelectSoundItem item = (SelectSoundItem) obj;
        h_2.e(item, "it");
        l_2 onSelected = adapter.onSelected;
        if (onSelected != null) {
            onSelected.c(item);
        }
        return k7.h_2.a;
    }
}
