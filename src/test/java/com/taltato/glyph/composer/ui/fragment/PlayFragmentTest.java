package com.taltato.glyph.composer.ui.fragment;

import static com.taltato.glyph.composer.ui.fragment.ListScreen.description;
import static com.taltato.glyph.composer.ui.fragment.ListScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import com.taltato.glyph.composer.R;
import host.GlyphLightService;
import host.HostStandIns;
import databinding.PlayFragmentBinding;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The play screen from the app's start: a composition plays with its lights in step; pause, resume, the end; gone. */
@RunWith(RobolectricTestRunner.class)
public class PlayFragmentTest {

    @Test
    public void playsTheCompositionWithItsLights() throws Exception {
        ListScreen app = new ListScreen();
        PlayFragment play = app.openPlay("Bloom");
        PlayFragmentBinding binding = (PlayFragmentBinding) play.getBinding();
        ImageView button = binding.progressController.binding.stop;
        GlyphLightService lights = GlyphLightService.current;
        String pause = app.activity.getString(R.string.pause_description);
        String resume = app.activity.getString(R.string.play_description);
        assertEquals("Bloom", play.getToolbarTitle().getText().toString());
        waitFor(() -> description(button).equals(pause));
        waitFor(() -> lights.isSessionOpen() && !lights.litFrames().isEmpty() && lit(binding));

        button.performClick(); // pause: the light sent last is the row of the last position shown (±1)
        waitFor(() -> description(button).equals(resume) && !lights.isSessionOpen());
        int shown = play.getPlayViewModel().getRepository().getPositionChannel().getReplayCache().get(0);
        List<String> rows = Files.readAllLines(new File(play.getPlayViewModel().getFileQueryHelper().getLocalSource().glyphDir, "Bloom.csv").toPath());
        int row = Math.min(Math.round(shown / 16.666f), rows.size() - 1);
        String sent = lastFrame(lights);
        assertTrue(sent + " at " + shown, rows.subList(Math.max(row - 1, 0), Math.min(row + 2, rows.size())).contains(sent));
        HostStandIns.runFor(300); // the player's own thread reports where it stopped
        long paused = play.getPlayViewModel().getRepository().getPlayer().getCurrentPosition();
        HostStandIns.runFor(300);
        assertEquals(paused, play.getPlayViewModel().getRepository().getPlayer().getCurrentPosition());

        button.performClick(); // resume, then play to the end
        waitFor(() -> description(button).equals(pause));
        waitFor(() -> description(button).equals(resume));
        assertTrue(play.getPlayViewModel().getRepository().getPlayer().getCurrentPosition() >= 900);
        assertFalse(lights.isSessionOpen());
        assertEquals(app.activity.getString(R.string.duration_format, 0), binding.progressController.binding.timer.getText().toString());

        // the file removed elsewhere while the app was away: back on screen, the play screen closes
        app.activity.getContentResolver().delete(play.getPlayViewModel().getGlyphFileFlow().getReplayCache().get(0).uri, null, null);
        app.controller.pause().stop().start().resume();
        waitFor(() -> app.current() instanceof RecordListFragment);
    }

    /** The last frame the light service got, written as a row of the composition's .csv. */
    private static String lastFrame(GlyphLightService lights) {
        int[] frame = lights.frames.get(lights.frames.size() - 1);
        StringBuilder row = new StringBuilder();
        Arrays.stream(frame).forEach(v -> row.append(v).append(','));
        return row.toString();
    }

    /** Whether any on-screen light is lit: a lit one is drawn at its brightness, an unlit one opaque. */
    private static boolean lit(PlayFragmentBinding binding) {
        for (ImageView led : binding.glyphView.leds) {
            if (led.getDrawable().getAlpha() < 255) {
                return true;
            }
        }
        return false;
    }
}
