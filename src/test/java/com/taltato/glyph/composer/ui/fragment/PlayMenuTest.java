/*
 * Drives the play screen's toolbar menu from app start through ListScreen, on the "Bloom"
 * composition. The rename dialog first turns down a blank name, a taken one and one with a bad
 * character, then accepts a new one. Next the composition is set as the default ringtone through
 * the write-settings permission round trip, and last it is deleted. After each action the test
 * polls with waitFor until the toolbar, the stored title and the files in the glyph directory
 * agree. The GlyphFile captured at the start is reused after the rename, so its uri must still
 * identify the composition.
 */
package com.taltato.glyph.composer.ui.fragment;

import static com.taltato.glyph.composer.ui.fragment.ListScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.media.RingtoneManager;
import android.provider.Settings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import com.taltato.glyph.composer.R;
import glyph.GlyphFile;
import host.HostStandIns;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The play menu from the app's start: rename (refusing empty, taken and bad names), set as ringtone, delete. */
@RunWith(RobolectricTestRunner.class)
public class PlayMenuTest {

    @Test
    public void menuRenamesSetsTheRingtoneAndDeletes() throws Exception {
        ListScreen app = new ListScreen();
        PlayFragment play = app.openPlay("Bloom");
        // The GlyphFile is taken once from the flow's replay cache and kept for the ringtone and
        // title checks after the rename.
        GlyphFile file = play.getPlayViewModel().getGlyphFileFlow().getReplayCache().get(0);
        File glyphDir = play.getPlayViewModel().getFileQueryHelper().getLocalSource().glyphDir;
        // The composition's .csv may appear only after the screen opens, so the rename's move
        // check waits for it first.
        waitFor(() -> new File(glyphDir, "Bloom.csv").exists());

        play.getToolbar().getMenu().performIdentifierAction(R.id.menu_play_rename, 0);
        DialogFragment rename = app.waitForDialog(play, "rename");
        EditText edit = rename.requireDialog().findViewById(R.id.renameEditText);
        TextView info = rename.requireDialog().findViewById(R.id.renameInfoText);
        Button save = ((AlertDialog) rename.requireDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
        // A name of a single space must disable save, so whitespace alone counts as empty; this
        // case shows no message to wait for.
        edit.setText(" ");
        waitFor(() -> !save.isEnabled());
        // "Tick" is a name already in use, so save stays disabled and the info line shows the
        // file_existed text.
        edit.setText("Tick");
        waitFor(() -> !save.isEnabled() && info.getText().toString().equals(app.activity.getString(R.string.file_existed)));
        edit.setText("Bloom?");
        waitFor(() -> !save.isEnabled() && info.getText().toString().equals(app.activity.getString(R.string.unacceptable_char)));
        edit.setText("Bloom again");
        waitFor(save::isEnabled);
        save.performClick();
        // A rename counts as done only when the toolbar, the stored title, both the .csv and the
        // .dot files carry the new name and the old .csv is gone.
        waitFor(() -> play.getToolbarTitle().getText().toString().equals("Bloom again")
                && "Bloom again".equals(app.title(file)) && new File(glyphDir, "Bloom again.csv").exists()
                && new File(glyphDir, "Bloom again.dot").exists() && !new File(glyphDir, "Bloom.csv").exists());

        // With write settings refused, the ringtone button must first show a reason dialog, found
        // here with a null tag, before sending the user to the settings screen.
        app.writeSettings(AppOpsManager.MODE_ERRORED); // not granted yet: the reason, then the settings screen
        play.requireView().findViewById(R.id.btn_set_default).performClick();
        DialogFragment reason = app.waitForDialog(play, null);
        reason.requireDialog().findViewById(R.id.positiveButton).performClick();
        // Lets the positive click's work run so the settings intent has been started before it is
        // read.
        HostStandIns.runFor(200);
        Intent settings = shadowOf(app.activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        // Permission is granted before the result is delivered, so the check on return finds it
        // allowed and sets the ringtone.
        app.writeSettings(AppOpsManager.MODE_ALLOWED);
        shadowOf(app.activity).receiveResult(settings, Activity.RESULT_OK, new Intent());
        // The default ringtone must end up being the composition's own uri, unchanged by the
        // rename.
        waitFor(() -> file.uri.equals(RingtoneManager.getActualDefaultRingtoneUri(app.activity, RingtoneManager.TYPE_RINGTONE)));

        play.getToolbar().getMenu().performIdentifierAction(R.id.menu_play_delete, 0);
        DialogFragment delete = app.waitForDialog(play, "delete");
        ((AlertDialog) delete.requireDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the delete leaves the play screen; a null title means the composition is no
        // longer listed.
        waitFor(() -> !(app.current() instanceof PlayFragment));
        assertEquals(null, app.title(file));
        assertFalse(new File(glyphDir, "Bloom again.csv").exists());
    }
}
