package com.taltato.glyph.composer.ui.fragment;

import actionmode.SelectionActionMode;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.p_2;

import core.Unit;

import coroutines.CoroutineLauncher;

import functions.Producer;

import glyph.Selection;

public final class RecordListFragmentBackCallback extends OnBackPressedCallback {
    public final RecordListFragment recordListFragment;

    public RecordListFragmentBackCallback(RecordListFragment fragment) {
        super(true);
        this.recordListFragment = fragment;
    }

    /**
     * Order matters: a pending delete is abandoned first, then selection mode is closed. Only when
     * neither applies does back leave the screen.
     */
    @Override
    public final void handleOnBackPressed() {
        Selection selection = (Selection) this.recordListFragment.getViewModel().selectionState.getValue();
        if (selection instanceof Selection.ItemDelete) {
            Producer<Unit> abandonBlock = ((Selection.ItemDelete) selection).abandonBlock;
            // With no abandon block the press is still consumed and nothing happens.
            if (abandonBlock != null) {
                abandonBlock.invoke();
            }
            return;
        }
        if (selection instanceof Selection.SelectionMode) {
            SelectionActionMode actionMode = this.recordListFragment.actionMode;
            // Without an action mode the press is consumed with no effect.
            if (actionMode != null) {
                actionMode.finish();
            }
            return;
        }
        CoroutineLauncher.navigateBack(p_2.i(this.recordListFragment), this.recordListFragment.requireActivity());
    }
}
