/*
 * Drives the saved-compositions list through one long scenario on a single ListScreen, so each
 * step starts from the state the one before left: the renamed row is still first when selection
 * starts again, and the final delete acts on every row the last select-all left selected. Each
 * check after a click goes through ListScreen.waitFor, which polls until the rows, dialog state or
 * action mode match. Local .dot and .csv files are made beside the first row before the rename, so
 * the test can check that they follow the new title and are removed with the row.
 */
package com.taltato.glyph.composer.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import com.taltato.glyph.composer.R;
import glyph.GlyphFile;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A long press starts selection with the count in the title; rename one (the dialog refuses
 * taken, bad and empty names); select all / none; share; delete (confirm) removes the rows and
 * their light files, and the emptied list closes.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordSelectionTest {
    @Test
    public void selectionRenamesSharesAndDeletes() throws Exception {
        ListScreen screen = new ListScreen();
        RecordListFragment list = screen.openList();
        // The first row is renamed, and the second row's title serves as a name already taken, so
        // the list needs at least two rows.
        GlyphFile file = ListScreen.rows(list).get(0);
        String taken = ListScreen.rows(list).get(1).title;
        // Only the .dot handle is kept because after the rename it must be gone under the old
        // title; the .csv is looked up later under the new name.
        File dot = screen.localFile(list, file.title + ".dot");
        screen.localFile(list, file.title + ".csv");
        screen.row(list, 0).findViewById(R.id.content).performLongClick();
        ListScreen.waitFor(() -> list.getActionMode() != null);
        // One long press selects exactly one row, so the action mode title must read as
        // screen.title(1).
        assertEquals(screen.title(1), list.getActionMode().getTitle().toString());

        screen.menu(list, R.id.menu_rename);
        DialogFragment dialog = screen.waitForDialog("RenameDialogFragment");
        EditText edit = dialog.requireDialog().findViewById(R.id.renameEditText);
        TextView info = dialog.requireDialog().findViewById(R.id.renameInfoText);
        Button save = ((AlertDialog) dialog.requireDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
        // Three refused names in turn: a taken title and one holding a slash each disable save and
        // show their own message, and a blank one only disables save.
        edit.setText(taken);
        ListScreen.waitFor(() -> !save.isEnabled() && info.getText().toString().equals(screen.activity.getString(R.string.file_existed)));
        edit.setText("a/b");
        ListScreen.waitFor(() -> !save.isEnabled() && info.getText().toString().equals(screen.activity.getString(R.string.unacceptable_char)));
        edit.setText("  ");
        ListScreen.waitFor(() -> !save.isEnabled());
        edit.setText("Renamed take");
        ListScreen.waitFor(save::isEnabled);
        save.performClick();
        // Saving must also close the action mode; matching by id shows the same composition was
        // renamed rather than a new row added.
        ListScreen.waitFor(() -> list.getActionMode() == null
                && ListScreen.rows(list).stream().anyMatch(f -> f.id == file.id && f.title.equals("Renamed take")));
        assertTrue(ListScreen.glyphFile(list, "Renamed take.dot").exists());
        assertFalse(dot.exists());

        int size = ListScreen.rows(list).size();
        screen.row(list, 0).findViewById(R.id.content).performLongClick();
        ListScreen.waitFor(() -> list.getActionMode() != null);
        // menu_select toggles: the first press selects all rows (title shows size, and the item
        // turns into un-select all), the second selects none and disables delete, and the third
        // selects all again, which leaves every row selected for share and delete.
        screen.menu(list, R.id.menu_select);
        ListScreen.waitFor(() -> screen.title(size).equals(list.getActionMode().getTitle().toString()));
        assertEquals(screen.activity.getString(R.string.menu_un_select_all), list.getActionMode().getMenu().findItem(R.id.menu_select).getTitle().toString());
        screen.menu(list, R.id.menu_select);
        ListScreen.waitFor(() -> screen.title(0).equals(list.getActionMode().getTitle().toString()));
        assertFalse(list.getActionMode().getMenu().findItem(R.id.menu_delete).isEnabled());
        screen.menu(list, R.id.menu_select);
        ListScreen.waitFor(() -> screen.title(size).equals(list.getActionMode().getTitle().toString()));

        screen.menu(list, R.id.menu_share);
        // Sharing starts a chooser that wraps an ACTION_SEND_MULTIPLE intent carrying one stream
        // per selected row, size in all.
        ListScreen.waitFor(() -> shadowOf(screen.activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(size, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        File renamedCsv = ListScreen.glyphFile(list, "Renamed take.csv");
        assertTrue(renamedCsv.exists());
        screen.menu(list, R.id.menu_delete);
        // Every row was selected, so confirming the dialog tagged Single_Delete empties the list.
        screen.clickPositive("Single_Delete");
        // Nothing is left to list: the screen closes back to the record screen.
        ListScreen.waitFor(() -> screen.current() instanceof RecordFragment);
        assertFalse(renamedCsv.exists());
    }
}
