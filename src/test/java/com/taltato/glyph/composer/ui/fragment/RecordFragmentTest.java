/*
 * Drives the record screen from a fresh MainActivity launch in each test: the pack selector, keys
 * with their sounds and lights, arming, recording, review, save, discard and the back button.
 * Results are read from RecordViewModel's recordingState, the views in the RecordBinding,
 * AppAudio.playedPaths and GlyphLightService.current. Each check polls with waitFor, which
 * advances HostStandIns.runFor in 20 ms steps until its condition holds or a time limit passes.
 * Helpers at the end find the current navigation fragment, answer permission and capture requests,
 * find dialogs by tag, and decode saved Ogg Opus audio. That audio is decoded to 48 kHz samples,
 * so a time in ms maps to sample index ms × 48.
 */
package com.taltato.glyph.composer.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import app.composer.coroutines.RecordState;
import app.dialog.PermissionDialog;
import app.util.TagCodec;
import com.taltato.glyph.composer.R;
import com.taltato.glyph.composer.service.RecordService;
import com.taltato.glyph.composer.ui.MainActivity;
import com.taltato.glyph.composer.ui.viewmodels.RecordViewModel;
import com.taltato.glyph.composer.ui.widget.SoundSelectItemView;
import databinding.RecordBinding;
import glyph.DotInfo;
import glyph.GlyphFile;
import glyph.PlayInfo;
import glyph.SelectSoundItem;
import glyph.composer.ComposerUtils;
import glyph.composer.RecordKey;
import glyph.composer.RecordingFiles;
import host.AppAudio;
import host.GlyphLightService;
import host.HostStandIns;
import host.ScreenCapture;
import io.github.jaredmdobson.concentus.OpusDecoder;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.gagravarr.opus.OpusAudioData;
import org.gagravarr.opus.OpusFile;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The record screen from the app's start: pack selector, keys with their sounds and
 * lights, arming, recording, review, save, discard and back, as a person would use them.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordFragmentTest {
    /**
     * Replaced whenever a test destroys the activity and launches a new one; activity always
     * follows controller.get().
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startApp() {
        // a new app process: no light service connection left from an earlier test
        app.service.GlyphServiceManager.instance = null;
        // Runs before the activity is built, so anything it sets up is already in place during the
        // activity's startup.
        HostStandIns.install();
        // A launcher intent with an explicit class name starts the app as from the home screen;
        // setup() carries the activity through create, start and resume.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setClassName("com.taltato.glyph.composer", MainActivity.class.getName()))
                .setup();
        activity = controller.get();
    }

    // The current pack is shown; the selector lists every pack; a page tap previews it; choosing
    // it stores it (kept across a restart) and loads its sounds and frames.
    @Test
    public void packSelectorPreviewsAndChoosesAPack() throws Exception {
        RecordFragment record = openRecordScreen();
        RecordBinding b = binding(record);
        // The pack name loads after the screen opens, so the button text is empty until then.
        waitFor(() -> packName(b).length() > 0);
        String first = packName(b);
        b.recordBtnGroup.binding.soundPackBtn.performClick();
        // Opening the selector puts the state in StoppedState and fills the adapter's pages.
        waitFor(() -> state(record) instanceof RecordState.StoppedState && !pages(b).isEmpty());
        assertEquals(View.VISIBLE, b.soundSelect.getVisibility());
        List<SelectSoundItem> packs = new ArrayList<>();
        pages(b).forEach(packs::addAll);
        assertTrue(packs.size() >= 3);
        // The previews load off the main thread; a tap before they are in plays a key sound.
        waitFor(() -> vm(record).playGlyphsHelper.getKeyPanelFrames().size() == packs.size()
                && vm(record).soundPoolHelper.getSoundIds().size() == packs.size());
        // Keeps the last unselected item on the first page, so the preview is of a pack other than
        // the current one.
        SelectSoundItem other = null;
        for (SelectSoundItem item : pages(b).get(0)) {
            if (!item.isSelected) other = item;
        }
        assertNotNull(other);
        // Frame count before the tap, so only frames sent by the preview are counted.
        int sent = GlyphLightService.current.frames.size();
        SelectSoundItem chosen = other;
        // Each try redraws the whole window onto a throwaway bitmap of at least 1×1, since
        // createBitmap rejects a zero size, until an item view titled with the pack's name exists.
        waitFor(() -> {
            View root = activity.getWindow().getDecorView();
            root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(Math.max(root.getWidth(), 1),
                    Math.max(root.getHeight(), 1), android.graphics.Bitmap.Config.ARGB_8888)));
            return itemView(b.soundSelect, chosen.packInfo.name) != null;
        });
        itemView(b.soundSelect, chosen.packInfo.name).performClick();
        // The preview sound is the test key panel file inside the pack's directory.
        String preview = chosen.packInfo.path + "/" + chosen.testKeyPanel.fileName;
        waitFor(() -> lastPlayed().endsWith(preview) && GlyphLightService.current.frames.size() > sent);

        // Close keeps the chosen pack and returns to IdleState, with the button showing the pack's
        // display name.
        b.recordBtnGroup.binding.closeBtn.performClick();
        waitFor(() -> state(record) instanceof RecordState.IdleState && packName(b).equals(chosen.packInfo.displayName));
        assertFalse(first.equals(packName(b)));
        // The chosen pack is loaded when its data becomes the key panel frames and every key sound
        // is loaded.
        waitFor(() -> chosen.packInfo.packData.equals(vm(record).playGlyphsHelper.getKeyPanelFrames()) && keySoundsIn(record));
        // keyViews are indexed by RecordKey ordinal, so index 1 must play key B's file from the
        // new pack.
        b.recordPanel.keyViews[1].performClick();
        waitFor(() -> lastPlayed().endsWith(chosen.packInfo.path + "/" + RecordKey.B.fileName));

        // A full destroy and a new activity check that the choice was stored and not only held in
        // memory.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        RecordFragment again = openRecordScreen();
        waitFor(() -> packName(binding(again)).equals(chosen.packInfo.displayName));
    }

    // Each key plays its own sound and runs its light animation on screen and on the
    // light service, in a session that closes when the screen goes; also after Home and after a
    // relaunch in the same process.
    @Test
    public void keysPlayTheirSoundsAndLights() throws Exception {
        RecordFragment record = openRecordScreen();
        RecordBinding b = binding(record);
        // Frames load off the main thread; without this wait the per-key lookup below would fail
        // on an empty list.
        waitFor(() -> !vm(record).playGlyphsHelper.getKeyPanelFrames().isEmpty());
        GlyphLightService light = GlyphLightService.current;
        for (RecordKey key : RecordKey.values()) {
            // this phone has 26 columns: the key's first frame, its strip value on the 24 lights
            // of column 0 and its columns 24 and 25, as the service gets it (sent off the main thread)
            List<Integer> first = vm(record).playGlyphsHelper.getKeyPanelFrames().get(key.ordinal()).get(0).values;
            // For example, a first frame with values v0…v25 gives expected = v0 repeated 24 times,
            // then v24, then v25.
            int[] expected = new int[26];
            java.util.Arrays.fill(expected, 0, 24, first.get(0));
            expected[24] = first.get(24);
            expected[25] = first.get(25);
            // Index into light.frames from which this key's frames are searched.
            int sent = light.frames.size();
            b.recordPanel.keyViews[key.ordinal()].performClick();
            // A one-element array so the lambda can record whether any LED was ever drawn lit.
            boolean[] shown = new boolean[1];
            waitFor(() -> {
                for (View led : b.glyphView.leds) {
                    int alpha = ((android.widget.ImageView) led).getDrawable().getAlpha();
                    // A LED counts as lit only for an alpha strictly between 0 and 255.
                    shown[0] |= alpha > 0 && alpha < 255;
                }
                // Done once the key's file played, the animation stopped and a frame sent since
                // the press equals expected; the frames are copied before slicing because they
                // arrive from another thread.
                return lastPlayed().endsWith("/modem/" + key.fileName) && !vm(record).playGlyphsHelper.getPlaying()
                        && new ArrayList<>(light.frames).subList(sent, light.frames.size()).stream()
                                .anyMatch(frame -> java.util.Arrays.equals(expected, frame));
            });
            // LEDs must light on screen exactly when the key's first frame sends a non-zero value,
            // so a frame of all zeros must show nothing.
            assertEquals(expected[0] + expected[24] + expected[25] > 0, shown[0]);
        }
        assertTrue(light.sessions.contains("open"));
        // Every frame sent in the whole test must be 26 values wide.
        for (int[] frame : light.frames) {
            assertEquals(26, frame.length);
        }
        // Home during a key's animation and back: the next press lights the service again, in a
        // session that is opened and closed again
        b.recordPanel.keyViews[0].performClick();
        // Waits for the animation to be running so Home interrupts it.
        waitFor(() -> vm(record).playGlyphsHelper.getPlaying());
        controller.pause().stop();
        HostStandIns.runFor(100);
        // pause and stop, then restart and resume, act like leaving with Home and coming back
        // without destroying the activity.
        controller.restart().resume();
        int sent = light.frames.size();
        int sessions = light.sessions.size();
        b.recordPanel.keyViews[1].performClick();
        // The press after returning must send new frames in a newly opened session that is closed
        // again once the animation ends.
        waitFor(() -> light.frames.size() > sent && light.sessions.subList(sessions, light.sessions.size()).contains("open")
                && !light.isSessionOpen());
        // backing out and opening the app again in the same process: keys sound and light
        controller.pause().stop().destroy();
        // startApp does not run again here, so static state such as GlyphLightService.current
        // carries over as in the same process.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        RecordFragment again = openRecordScreen();
        int played = AppAudio.playedPaths.size();
        int lit = light.frames.size();
        binding(again).recordPanel.keyViews[2].performClick();
        waitFor(() -> AppAudio.playedPaths.size() > played && lastPlayed().endsWith("/modem/" + RecordKey.C.fileName)
                && light.frames.size() > lit);
        // Destroying the activity must leave no light session open.
        controller.pause().stop().destroy();
        HostStandIns.runFor(100);
        assertFalse(light.isSessionOpen());
    }

    // Start, audio permission (refused once: the rationale), screen-capture consent ->
    // armed; a key press starts the foreground recording and the timer; stop -> the take (Ogg Opus
    // of the key sounds, as long as the take) is reviewed; save with a free name stores it tagged,
    // with its .dot and .csv, and opens the play screen.
    @Test
    public void recordsReviewsAndSavesATake() throws Exception {
        RecordFragment record = openRecordScreen();
        RecordBinding b = binding(record);
        RecordViewModel vm = vm(record);
        // The pack name is the base of the default save name checked later.
        String pack = vm.getSoundPackName();
        // a first refusal of the microphone shows the rationale with the permission's group; OK asks again
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        b.recordBtnGroup.binding.startBtn.performClick();
        answerPermission(PackageManager.PERMISSION_DENIED);
        waitFor(() -> record.getChildFragmentManager().findFragmentByTag("PermissionXRationaleDialogFragment") != null);
        PermissionDialog rationale = (PermissionDialog) record.getChildFragmentManager().findFragmentByTag("PermissionXRationaleDialogFragment");
        // The rationale shows the permission's group label, not the raw permission name.
        assertEquals("Microphone", ((TextView) rationale.requireDialog().findViewById(R.id.permissionText)).getText().toString());
        rationale.getPositiveButton().performClick();
        // OK asks again; this time the request is granted and the screen-capture consent arms
        // recording.
        answerPermission(PackageManager.PERMISSION_GRANTED);
        consent(record);
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);

        b.recordPanel.keyViews[0].performClick();
        // Recording has started once the foreground notification with id 10000 is posted and the
        // position has passed 300 ms.
        waitFor(() -> shadowOf(notifications).getNotification(10000) != null && vm.recordRepository.getPosition() > 300);
        // Timer text before more keys are pressed, to prove it advances.
        String timer = b.progressController.binding.timer.getText().toString();
        HostStandIns.runFor(400);
        b.recordPanel.keyViews[2].performClick();
        HostStandIns.runFor(600);
        // Keys 0, 2 and 4 are pressed about 400 ms and 600 ms apart, which the dot list and onsets
        // below check.
        b.recordPanel.keyViews[4].performClick();
        HostStandIns.runFor(500);
        assertFalse(timer.equals(b.progressController.binding.timer.getText().toString()));
        b.progressController.binding.stop.performClick();
        waitFor(() -> state(record) instanceof RecordState.PlayState);
        // Stopping must remove the foreground notification.
        assertNull(shadowOf(notifications).getNotification(10000));

        PlayInfo take = ((RecordState.PlayState) state(record)).playInfo;
        List<Integer> keys = new ArrayList<>();
        for (DotInfo dot : take.dotInfoList) keys.add(dot.keyIndex);
        assertEquals(List.of(0, 2, 4), keys);
        assertEquals(View.VISIBLE, b.playPanel.getVisibility());
        // the take lasts as long as it was recorded, each key sound heard from its press
        short[] audio = pcmOf(RecordingFiles.create(activity));
        // Samples / 48 gives ms, so a 2000 ms take should hold about 96000 samples, within 40 ms.
        assertEquals(take.duration, audio.length / 48, 40);
        // A dot's duration is its press time in ms; sound must start within 40 ms of it. For a dot
        // at 1300 ms the search starts at 1200 ms, sample 57600.
        for (DotInfo dot : take.dotInfoList) assertEquals(dot.duration, onset(audio, dot.duration - 100), 40);
        // In review the stop button plays the take, which must light frames again; the second
        // click stops playback.
        int lit = GlyphLightService.current.litFrames().size();
        b.progressController.binding.stop.performClick();
        waitFor(() -> GlyphLightService.current.litFrames().size() > lit);
        b.progressController.binding.stop.performClick();

        b.playPanel.binding.btnSave.performClick();
        DialogFragment dialog = waitForDialog("RenameDialogFragment");
        EditText name = dialog.requireDialog().findViewById(R.id.renameEditText);
        // The name offered is the pack name plus " 1" when that name is free.
        assertEquals(pack + " 1", name.getText().toString());
        ((AlertDialog) dialog.requireDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Saving navigates to the play screen.
        waitFor(() -> NavHostFragment.findNavController(current()).getCurrentDestination().getId() == R.id.playFragment);

        GlyphFile saved = record.getSharedViewModel().getValue().fileToPlay;
        assertEquals(pack + " 1", saved.title);
        File dir = ComposerUtils.glyphDir(activity);
        StringBuilder dots = new StringBuilder();
        for (DotInfo dot : take.dotInfoList) dots.append(dot.duration).append('-').append(dot.keyIndex).append(',');
        // The .dot file holds "duration-key," for each dot with a trailing comma; for example,
        // dots at 350 and 750 ms on keys 0 and 2 give "350-0,750-2,".
        assertEquals(dots.toString(), new String(Files.readAllBytes(new File(dir, saved.title + ".dot").toPath())));
        assertTrue(new File(dir, saved.title + ".csv").length() > 0);
        // The projection order makes column 1 the album, which must be the pack, and column 2 the
        // composer.
        try (Cursor row = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] {"title", "album", "composer", "relative_path"}, "title=?", new String[] {saved.title}, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(pack, row.getString(1));
            assertTrue(row.getString(2).endsWith(" Glyph Composer"));
            assertTrue(row.getString(3).startsWith("Ringtones/Compositions"));
        }
        // The stream is copied to a real file because the tag reader reads from a File.
        File copy = new File(activity.getCacheDir(), "saved.ogg");
        try (InputStream in = activity.getContentResolver().openInputStream(saved.uri)) {
            Files.copy(in, copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        Tag tag = tagio.OggAudioFileIO.read(copy).getTag();
        // CUSTOM2 records the 26-column layout; CUSTOM1 holds the same dot string as the .dot
        // file, encoded.
        assertEquals("26cols", tag.getFirst(FieldKey.CUSTOM2));
        assertEquals(dots.toString(), TagCodec.decode(tag.getFirst(FieldKey.CUSTOM1)));
        // The saved file must contain audible sound somewhere.
        assertTrue(onset(pcmOf(copy), 0) >= 0);
    }

    // The 10 s limit ends a take by itself; the name offered is the first free one, and
    // the dialog refuses an empty name, a taken one and bad characters, each with its message;
    // Close + abandon resets to idle.
    @Test
    public void tenSecondLimitNameChecksAndAbandon() throws Exception {
        RecordFragment record = openRecordScreen();
        RecordBinding b = binding(record);
        RecordViewModel vm = vm(record);
        String pack = vm.getSoundPackName();
        arm(record);
        b.recordPanel.keyViews[3].performClick();
        // The wait is raised to 12000 ms because the take only ends on its own at the 10 s limit.
        waitFor(() -> state(record) instanceof RecordState.PlayState, 12000);
        assertTrue(((RecordState.PlayState) state(record)).playInfo.duration >= 9900);
        // the phone already holds a composition named "<pack> 1"
        vm.recordRepository.getMediaDbSource().saveToMediaStore(RecordingFiles.create(activity), pack + " 1.ogg");

        b.playPanel.binding.btnSave.performClick();
        DialogFragment dialog = waitForDialog("RenameDialogFragment");
        EditText name = dialog.requireDialog().findViewById(R.id.renameEditText);
        assertEquals(pack + " 2", name.getText().toString());
        TextView info = dialog.requireDialog().findViewById(R.id.renameInfoText);
        View save = ((AlertDialog) dialog.requireDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
        // Each invalid name gets 400 ms for the dialog to check it before save and the message are
        // read.
        name.setText("");
        HostStandIns.runFor(400);
        assertFalse(save.isEnabled());
        name.setText(pack + " 1");
        HostStandIns.runFor(400);
        assertFalse(save.isEnabled());
        assertEquals(activity.getString(R.string.file_existed), info.getText().toString());
        // The slash is a character the dialog refuses.
        name.setText("a/b");
        HostStandIns.runFor(400);
        assertFalse(save.isEnabled());
        assertEquals(activity.getString(R.string.unacceptable_char), info.getText().toString());
        ((AlertDialog) dialog.requireDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        HostStandIns.runFor(100);

        b.playPanel.binding.btnClose.performClick();
        DialogFragment discard = waitForDialog("DiscardDialogFragment");
        ((AlertDialog) discard.requireDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> state(record) instanceof RecordState.IdleState);
        assertEquals(View.VISIBLE, b.recordPanel.getVisibility());
        assertEquals(View.GONE, b.playPanel.getVisibility());
    }

    // The back button acts by state: armed -> idle; recording -> stop (review); review -> the
    // discard dialog; idle -> leaves the app.
    @Test
    public void backActsByState() throws Exception {
        RecordFragment record = openRecordScreen();
        RecordBinding b = binding(record);
        arm(record);
        // Back while armed returns to IdleState without recording.
        back();
        waitFor(() -> state(record) instanceof RecordState.IdleState);

        arm(record);
        b.recordPanel.keyViews[0].performClick();
        // Back while recording past 1000 ms stops the take and opens review.
        waitFor(() -> vm(record).recordRepository.getPosition() >= 1000);
        back();
        waitFor(() -> state(record) instanceof RecordState.PlayState);

        back();
        DialogFragment discard = waitForDialog("DiscardDialogFragment");
        ((AlertDialog) discard.requireDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> state(record) instanceof RecordState.IdleState);

        back();
        HostStandIns.runFor(100);
        // Back when idle leaves the app, either finishing the activity or moving the task to the
        // back.
        assertTrue(activity.isFinishing() || shadowOf(activity).isTaskMovedToBack());

        // the app closed while recording: the service lets the capture go and finishes the take
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        RecordFragment again = openRecordScreen();
        arm(again);
        binding(again).recordPanel.keyViews[1].performClick();
        waitFor(() -> vm(again).recordRepository.getPosition() >= 500);
        // The service is reached through its binder's reference so its fields can be watched after
        // the activity is gone.
        RecordService service = ((RecordService.RecordBinder) vm(again).recordRepository.getRecordService()).serviceRef.get();
        controller.pause().stop().destroy();
        // Destroying the activity mid-take must release both the audio capture and the encoder.
        waitFor(() -> service.audioRecord == null && service.encoder == null);
        // The take written so far must still decode to audio.
        assertTrue(pcmOf(RecordingFiles.create(activity)).length > 0);
    }

    /**
     * Grants the microphone first, so Start goes straight to screen-capture consent with no
     * permission request.
     */
    private void arm(RecordFragment record) throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        binding(record).recordBtnGroup.binding.startBtn.performClick();
        consent(record);
    }

    /** Answers the system's permission request, as a person would. */
    private void answerPermission(int result) throws Exception {
        // The permission request is sent as an activity-for-result intent; its reply carries the
        // names asked for and one result value.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // Permissions are granted only for a grant, so a denial leaves them ungranted for the
        // rationale path.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(activity.getApplication()).grantPermissions(names);
        shadowOf(activity).receiveResult(asked, android.app.Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result}));
    }

    /**
     * Answers the capture request with yes; the armed state is RecordingState(false), compared by
     * equals.
     */
    private void consent(RecordFragment record) throws Exception {
        waitFor(() -> ScreenCapture.answer(activity, true));
        waitFor(() -> new RecordState.RecordingState(false).equals(state(record)));
    }

    /**
     * Back goes through the activity's dispatcher, then 50 ms runs so the callbacks act before the
     * state is checked.
     */
    private void back() throws Exception {
        activity.getOnBackPressedDispatcher().onBackPressed();
        HostStandIns.runFor(50);
    }

    /**
     * A first launch may show the welcome screen, whose start button leads to recording.
     */
    private RecordFragment openRecordScreen() throws Exception {
        waitFor(() -> current() instanceof RecordFragment || current() instanceof WelcomeFragment);
        if (current() instanceof WelcomeFragment) {
            current().requireView().findViewById(R.id.btn_start).performClick();
            waitFor(() -> current() instanceof RecordFragment);
        }
        RecordFragment record = (RecordFragment) current();
        // The screen is usable only once the pack name and every key sound are loaded.
        waitFor(() -> record.getRecordViewModel().getSoundPackName() != null && keySoundsIn(record));
        return record;
    }

    private Fragment current() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_main);
        // The nav host's primary fragment is the visible destination; before the host exists this
        // gives null.
        return host == null ? null : host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static RecordBinding binding(RecordFragment record) {
        return (RecordBinding) record.getBinding();
    }

    private static RecordViewModel vm(RecordFragment record) {
        return record.getRecordViewModel();
    }

    private static RecordState state(RecordFragment record) {
        return record.getRecordViewModel().recordingState.getValue();
    }

    private static String packName(RecordBinding b) {
        return b.recordBtnGroup.binding.soundPackBtn.getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static List<List<SelectSoundItem>> pages(RecordBinding b) {
        // Copies the adapter's items, cast through List<?>, so later changes to the adapter do not
        // affect the caller's list.
        return new ArrayList<>((List<List<SelectSoundItem>>) (List<?>) b.soundSelect.soundPackAdapter.items);
    }

    /** The key sounds load off the main thread after the frames; a key pressed before plays nothing. */
    private static boolean keySoundsIn(RecordFragment record) {
        return vm(record).soundPoolHelper.getSoundIds().size() == RecordKey.values().length;
    }

    private static String lastPlayed() {
        // Reads under the list's own lock so the size and last element come from one state; an
        // empty list gives "", so endsWith checks fail.
        synchronized (AppAudio.playedPaths) {
            return AppAudio.playedPaths.isEmpty() ? "" : String.valueOf(AppAudio.playedPaths.get(AppAudio.playedPaths.size() - 1));
        }
    }

    /** The selector's item showing the pack's name. */
    private static View itemView(View view, String name) {
        // Depth-first search: a view matches when its tag is an ItemViews whose title equals the
        // name.
        if (view.getTag() instanceof SoundSelectItemView.ItemViews
                && name.contentEquals(((SoundSelectItemView.ItemViews) view.getTag()).titleView.getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = itemView(((ViewGroup) view).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** An Ogg Opus file decoded: its first channel at 48 kHz, after the pre-skip. */
    private static short[] pcmOf(File file) throws Exception {
        OpusFile opus = new OpusFile(file);
        int channels = opus.getInfo().getNumChannels();
        // Opus output is always decoded at 48 kHz, whatever the source rate.
        OpusDecoder decoder = new OpusDecoder(48000, channels);
        // 5760 samples per channel is the longest Opus frame, 120 ms at 48 kHz; decoded samples
        // are interleaved by channel.
        short[] pcm = new short[5760 * channels];
        short[] first = new short[48000];
        int size = 0;
        for (OpusAudioData packet; (packet = opus.getNextAudioPacket()) != null; ) {
            int n = decoder.decode(packet.getData(), 0, packet.getData().length, pcm, 0, 5760, false);
            // The buffer grows to at least double its size so appends stay cheap as packets
            // arrive.
            if (size + n > first.length) first = java.util.Arrays.copyOf(first, Math.max(2 * first.length, size + n));
            // Keeps every channels-th sample, which is the first channel.
            for (int i = 0; i < n; i++) first[size++] = pcm[i * channels];
        }
        int skip = opus.getInfo().getPreSkip();
        opus.close();
        // Drops the pre-skip samples from the start, capped at size so a short file gives an empty
        // array.
        return java.util.Arrays.copyOfRange(first, Math.min(skip, size), size);
    }

    /** The first millisecond from fromMs on where the sound is heard (-1 for none). */
    private static long onset(short[] audio, long fromMs) {
        // fromMs × 48 is the starting sample; a negative start is raised to 0, as onset(audio, 0)
        // uses.
        for (int i = (int) Math.max(0, fromMs * 48); i < audio.length; i++) {
            // The first sample above 1000 in magnitude counts as sound; sample 4800 gives 100 ms.
            if (Math.abs(audio[i]) > 1000) return i / 48;
        }
        return -1;
    }

    private DialogFragment waitForDialog(String tag) throws Exception {
        DialogFragment[] found = new DialogFragment[1];
        waitFor(() -> {
            Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_main);
            // Dialogs are shown from the nav host's child fragment manager, so they are looked up
            // there by tag.
            found[0] = (DialogFragment) host.getChildFragmentManager().findFragmentByTag(tag);
            // The fragment alone is not enough; its dialog must be created and showing before its
            // views are used.
            return found[0] != null && found[0].getDialog() != null && found[0].getDialog().isShowing();
        });
        return found[0];
    }

    private static void waitFor(BooleanSupplier condition) throws Exception {
        // Default limit of 5000 ms for conditions that settle quickly.
        waitFor(condition, 5000);
    }

    private static void waitFor(BooleanSupplier condition, long ms) throws Exception {
        // With 5000 ms the condition is checked at waited 0, 20, …, 5020, with 251 steps of 20 ms,
        // and the error is thrown when the check at 5020 still fails.
        for (long waited = 0; !condition.getAsBoolean(); waited += 20) {
            if (waited > ms) throw new AssertionError("timed out");
            HostStandIns.runFor(20);
        }
    }
}
