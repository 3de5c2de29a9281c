/*
 * Chooses what back does on the record screen from the view model's current recording state: when
 * idle the whole task goes to the background, and in any other state the view model handles the
 * navigation.
 */
package com.taltato.glyph.composer.ui.fragment;

import androidx.activity.OnBackPressedCallback;

import com.taltato.glyph.composer.ui.viewmodels.RecordViewModel;

import app.composer.coroutines.RecordState;

public final class RecordFragmentBackCallback extends OnBackPressedCallback {
    public final RecordFragment recordFragment;

    public RecordFragmentBackCallback(RecordFragment fragment) {
        super(true);
        this.recordFragment = fragment;
    }

    @Override
    public final void handleOnBackPressed() {
        // While idle, back sends the app to the background instead of leaving the screen
        if (this.recordFragment.getRecordViewModel().recordingStateExposed.getValue() instanceof RecordState.IdleState) {
            // With true, the task moves back even when this activity is not the task's root, and
            // it stays alive.
            this.recordFragment.requireActivity().moveTaskToBack(true);
            return;
        }
        RecordViewModel recordViewModel = this.recordFragment.getRecordViewModel();
        recordViewModel.onNavigationClicked(true);
    }
}
