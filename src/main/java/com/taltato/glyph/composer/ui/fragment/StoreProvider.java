package com.taltato.glyph.composer.ui.fragment;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import functions.Producer;

import runtime.Lambda;

/* Supplies the hosting activity's view model store. */
public final class StoreProvider extends Lambda implements Producer {
    public final Fragment $fragment;

    public StoreProvider(Fragment fragment) {
        super(0);
        this.$fragment = fragment;
    }

    /**
     * Using the activity's store rather than the fragment's lets the view model outlive this
     * fragment and be shared across the activity.
     */
    @Override
    public final Object invoke() {
        ViewModelStore store = this.$fragment.requireActivity().getViewModelStore();
        return store;
    }
}
