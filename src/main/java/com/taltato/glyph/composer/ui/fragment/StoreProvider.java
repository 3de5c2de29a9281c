/*
 * Returns the host activity's view model store, so view models created through it live as long as
 * the activity and not just the fragment.
 */
package com.taltato.glyph.composer.ui.fragment;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/* Supplies the hosting activity's view model store. */
public final class StoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    public final Fragment $fragment;

    public StoreProvider(Fragment fragment) {
        super(0);
        this.$fragment = fragment;
    }

    @Override
    public final ViewModelStore invoke() {
        // Needs an attached fragment, because requireActivity throws otherwise.
        ViewModelStore store = this.$fragment.requireActivity().getViewModelStore();
        return store;
    }
}
