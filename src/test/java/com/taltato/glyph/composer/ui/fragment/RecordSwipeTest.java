/*
 * Exercises the swipe-to-delete gesture on the list's first rows, with touch coordinates computed
 * from the views' positions on screen. The first half checks that a short swipe stops with the
 * content shifted by exactly the delete button's width, and that tapping the button and confirming
 * removes that row. The second half swipes the new first row far enough to raise the confirmation
 * at once, cancels it, and checks that the row slides back and stays.
 */
package com.taltato.glyph.composer.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import com.taltato.glyph.composer.R;
import glyph.GlyphFile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A short swipe leaves a row open at its delete button; a tap on it and the confirmation
 * delete the row. A swipe past half the row slides it out; cancelling brings it back.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordSwipeTest {
    @Test
    public void swipeShowsDeleteAndConfirmDeletes() throws Exception {
        ListScreen screen = new ListScreen();
        RecordListFragment list = screen.openList();
        int size = ListScreen.rows(list).size();
        GlyphFile file = ListScreen.rows(list).get(0);
        View row = screen.row(list, 0);
        View content = row.findViewById(R.id.content);
        View delete = row.findViewById(R.id.delete_ll);
        int[] at = new int[2];
        row.getLocationOnScreen(at);
        float y = at[1] + row.getHeight() / 2f;
        // The swipe starts at 80 % of the row's width and moves left by the delete button's width
        // plus 40 px; the row must then settle open at -delete.getWidth(), not at the finger's
        // end.
        float x = at[0] + row.getWidth() * 0.8f;
        screen.swipe(x, y, x - delete.getWidth() - 40);
        ListScreen.waitFor(() -> Math.round(content.getTranslationX()) == -delete.getWidth());

        delete.getLocationOnScreen(at);
        screen.tap(at[0] + delete.getWidth() / 2f, y);
        screen.clickPositive("Single_Delete");
        ListScreen.waitFor(() -> ListScreen.rows(list).size() == size - 1);
        assertTrue(ListScreen.rows(list).stream().noneMatch(f -> f.id == file.id));

        View next = screen.row(list, 0);
        View nextContent = next.findViewById(R.id.content);
        next.getLocationOnScreen(at);
        y = at[1] + next.getHeight() / 2f;
        // From 90 % to 20 % of the width is 70 % of the row, past half, so the delete dialog opens
        // without a tap on the button.
        screen.swipe(at[0] + next.getWidth() * 0.9f, y, at[0] + next.getWidth() * 0.2f);
        DialogFragment dialog = screen.waitForDialog("Single_Delete");
        ((AlertDialog) dialog.requireDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Cancelling must bring the content back to zero offset, with the row count still size -
        // 1.
        ListScreen.waitFor(() -> nextContent.getTranslationX() == 0f);
        assertEquals(size - 1, ListScreen.rows(list).size());
    }
}
