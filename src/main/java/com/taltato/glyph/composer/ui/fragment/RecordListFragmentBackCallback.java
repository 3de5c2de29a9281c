/*
 * Resolves back presses on the record list in priority order. A pending delete is abandoned first,
 * an active selection mode closes its action mode next, and the fragment navigates back only in
 * any other state.
 */
package com.taltato.glyph.composer.ui.fragment;

import androidx.appcompat.view.ActionMode;

import androidx.activity.OnBackPressedCallback;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import glyph.Selection;

public final class RecordListFragmentBackCallback extends OnBackPressedCallback {
    public final RecordListFragment recordListFragment;

    public RecordListFragmentBackCallback(RecordListFragment fragment) {
        super(true);
        this.recordListFragment = fragment;
    }

    @Override
    public final void handleOnBackPressed() {
        Selection selection = this.recordListFragment.getRecordListViewModel().getState().getValue();
        if (selection instanceof Selection.ItemDelete) {
            Function0<Unit> abandonBlock = ((Selection.ItemDelete) selection).abandonBlock;
            // A null abandonBlock still consumes the press, and navigation does not happen.
            if (abandonBlock != null) {
                abandonBlock.invoke();
            }
            return;
        }
        if (selection instanceof Selection.SelectionMode) {
            ActionMode actionMode = this.recordListFragment.getActionMode();
            // With no live action mode the press is still swallowed, so leaving the screen needs
            // another press.
            if (actionMode != null) {
                actionMode.finish();
            }
            return;
        }
        this.recordListFragment.navigateBack();
    }
}
