/*
 * Supplies the host activity's default creation extras, which go alongside the store and factory
 * when a fragment builds an activity-scoped view model.
 */
package com.taltato.glyph.composer.ui.fragment;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class OwnerProvider extends Lambda<CreationExtras> implements Function0<CreationExtras> {
    public final Fragment $fragment;

    public OwnerProvider(Fragment fragment) {
        super(0);
        this.$fragment = fragment;
    }

    @Override
    public final CreationExtras invoke() {
        // Fails if the fragment is not yet attached.
        return this.$fragment.requireActivity().getDefaultViewModelCreationExtras();
    }
}
