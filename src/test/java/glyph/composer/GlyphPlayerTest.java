/*
 * Checks which light frame GlyphPlayer sends to the host's GlyphLightService for a playback
 * position, once for each device kind set through ShadowBuild. The expected rows come from the
 * bundled Bloom.csv with that column count. Each assertion calls updateFrame, advances the host's
 * clock until a new frame is recorded, and compares that last frame with the expected CSV row.
 */
package glyph.composer;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;
import app.glyph.GlyphManager;
import glyph.GlyphsData;
import host.GlyphLightService;
import host.HostStandIns;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** The light frame sent at a playback position, for each kind of device (5, 26 and 33 columns). */
@RunWith(RobolectricTestRunner.class)
public class GlyphPlayerTest {

    @Test
    public void frameAtAPositionPerDeviceKind() throws Exception {
        // The host is set up before any player is made, and runFor(50) advances it after init,
        // before the first frame list is set.
        HostStandIns.install();
        String[][] kinds = {{"Spacewar", "5cols"}, {"robolectric", "26cols"}, {"Pong", "33cols"}};
        for (String[] kind : kinds) {
            ShadowBuild.setDevice(kind[0]);
            List<GlyphsData> rows = rows("sounds/" + kind[1] + "/Bloom.csv");
            GlyphPlayer player = new GlyphPlayer(new GlyphManager(RuntimeEnvironment.getApplication()));
            player.init();
            HostStandIns.runFor(50);

            player.setFrameList("v1", rows);
            // Worked: v1 frames are 16.666 ms long, so 200 ms falls in frame 200 / 16.666 = 12;
            // with v0's 16 ms frames, 208 ms gives 208 / 16 = 13.
            assertSent(rows.get(12), () -> player.updateFrame(200)); // v1: 16.666 ms a frame
            assertSent(rows.get(rows.size() - 1), () -> player.updateFrame(5000)); // past the end: the last
            player.setFrameList("v0", rows);
            assertSent(rows.get(13), () -> player.updateFrame(208)); // older takes: 16 ms a frame
            player.release();
        }
    }

    private static void assertSent(GlyphsData row, Runnable update) throws Exception {
        List<int[]> frames = GlyphLightService.current.frames;
        int before = frames.size();
        update.run();
        // Advances the host 10 at a time, at most 100 steps, until the service has recorded one
        // more frame than before the update.
        for (int i = 0; i < 100 && frames.size() == before; i++) {
            HostStandIns.runFor(10);
        }
        int[] expected = row.values.stream().mapToInt(Integer::intValue).toArray();
        assertArrayEquals(expected, frames.get(frames.size() - 1));
    }

    private static List<GlyphsData> rows(String asset) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<GlyphsData> rows = new ArrayList<>();
        try (InputStream in = app.getAssets().open(asset)) {
            // Lines may end in LF or CRLF; empty fields are skipped, so a trailing comma adds no
            // value.
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\r?\n")) {
                List<Integer> values = new ArrayList<>();
                for (String v : line.split(",")) {
                    if (!v.isEmpty()) values.add(Integer.parseInt(v.trim()));
                }
                rows.add(new GlyphsData(values));
            }
        }
        return rows;
    }
}
