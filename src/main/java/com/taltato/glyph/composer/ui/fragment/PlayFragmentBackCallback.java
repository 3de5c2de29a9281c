/*
 * Sends every back press to the play fragment's navigateBack, and is enabled from creation because
 * super(true) is passed.
 */
package com.taltato.glyph.composer.ui.fragment;

import androidx.activity.OnBackPressedCallback;


public final class PlayFragmentBackCallback extends OnBackPressedCallback {
    public final PlayFragment playFragment;

    public PlayFragmentBackCallback(PlayFragment fragment) {
        super(true);
        this.playFragment = fragment;
    }

    @Override
    public final void handleOnBackPressed() {
        this.playFragment.navigateBack();
    }
}
