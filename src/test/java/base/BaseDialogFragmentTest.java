/*
 * Checks, under Robolectric, which listener callbacks each button of a dialog built on
 * BaseDialogFragment reaches, and in what order. A real activity hosts the listening fragment, the
 * dialog is shown through that fragment's child manager, and the main looper is drained after
 * showing and after each click, so every callback has run before the recorded list is compared.
 */
package base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.dialog.DeleteRecordingDialog;
import app.dialog.DiscardDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** Which callback of the showing screen each button of the one base dialog reaches. */
@RunWith(RobolectricTestRunner.class)
public class BaseDialogFragmentTest {

    /**
     * Logs each record-screen callback by name, in the order it arrives.
     */
    public static class RecordHost extends Fragment implements BaseDialogFragment.RecordDialogListener {
        final List<String> calls = new ArrayList<>();
        @Override public void onDialogPositive(BaseDialogFragment dialog) { calls.add("positive"); }
        @Override public void onDialogNegative(BaseDialogFragment dialog) { calls.add("negative"); }
        @Override public void onDialogShown(DialogFragment dialog) { calls.add("shown"); }
        @Override public void onDialogDismissed(BaseDialogFragment dialog) { calls.add("dismissed"); }
        @Override public boolean isNameExists(String name) { return false; }
        @Override public void onEdit() { }
    }

    public static class ListHost extends Fragment implements BaseDialogFragment.Listener {
        final List<String> calls = new ArrayList<>();
        /**
         * Only the name "taken" is reported as unavailable.
         */
        @Override public boolean isNameAvailable(String newName) { return !"taken".equals(newName); }
        @Override public void onDialogConfirmed(BaseDialogFragment dialog) { calls.add("confirmed"); }
        @Override public void onDialogDismissed(DialogFragment dialog) { calls.add("dismissed"); }
        @Override public void onFilesDeleted(BaseDialogFragment dialog) { calls.add("deleted"); }
        @Override public void onRenameDialogResult(BaseDialogFragment dialog) { calls.add("renamed"); }
    }

    /**
     * commitNow attaches the host at once, so its child fragment manager is ready before show;
     * draining the looper runs the show transaction.
     */
    private static void open(Fragment host, BaseDialogFragment dialog) {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();
        dialog.show(host.getChildFragmentManager(), "dialog");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Draining the looper lets the dismiss callbacks that follow the click run before the test
     * checks them.
     */
    private static void click(BaseDialogFragment dialog, int button) {
        ((AlertDialog) dialog.requireDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void show(Fragment host, BaseDialogFragment dialog, int button) {
        open(host, dialog);
        click(dialog, button);
    }

    @Test
    public void abandoningTheDiscardDialogReachesTheRecordScreensNegativeCallback() {
        RecordHost host = new RecordHost();
        // Pressing the discard dialog's positive button is expected to reach onDialogNegative,
        // between shown and dismissed.
        show(host, new DiscardDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("shown", "negative", "dismissed"), host.calls);
    }

    @Test
    public void cancellingTheDiscardDialogAbandonsNothing() {
        RecordHost host = new RecordHost();
        show(host, new DiscardDialog(), DialogInterface.BUTTON_NEGATIVE);
        // The negative button only shows and dismisses; onDialogNegative is never reached.
        assertEquals(List.of("shown", "dismissed"), host.calls);
    }

    @Test
    public void confirmingADeleteOnTheListDeletesAndTheNameCheckIsTurnedAround() {
        ListHost host = new ListHost();
        DeleteRecordingDialog dialog = new DeleteRecordingDialog();
        open(host, dialog);
        // fileExists is the opposite of isNameAvailable: "taken" is unavailable, so it exists.
        assertTrue(dialog.getListener().fileExists("taken"));
        assertFalse(dialog.getListener().fileExists("free"));
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // Confirming calls onDialogConfirmed, then onFilesDeleted, then the dismissal.
        assertEquals(List.of("confirmed", "deleted", "dismissed"), host.calls);
    }
}
