package com.taltato.glyph.composer.ui.fragment;

import androidx.fragment.app.Fragment;

import functions.Producer;

import runtime.Lambda;

public final class OwnerProvider extends Lambda implements Producer {
    public final Fragment $fragment;

    public OwnerProvider(Fragment fragment) {
        super(0);
        this.$fragment = fragment;
    }

    /**
     * Throws IllegalStateException if the fragment is not attached to an activity when invoked.
     */
    @Override
    public final Object invoke() {
        return this.$fragment.requireActivity().l();
    }
}
