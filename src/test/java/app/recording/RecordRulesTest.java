package app.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import app.glyph.GlyphManager;
import app.sound.GlyphDataComposer;
import glyph.DotInfo;
import glyph.GlyphsData;
import glyph.composer.GlyphPlayer;
import glyph.composer.RecordKey;
import host.GlyphLightService;
import host.HostStandIns;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/**
 * The rules of a take: how the key presses' frames are composed into the take's rows for each
 * device kind, the dot list, and the light frames each device kind's service gets.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordRulesTest {

    private static GlyphsData row(int size, int from, int to, int value) {
        List<Integer> values = new ArrayList<>(Collections.nCopies(size, 0));
        for (int i = from; i <= to; i++) values.set(i, value);
        return new GlyphsData(values);
    }

    // 5 columns: each key keeps its own column; rows before a press are dark; the dot list is
    // "time-key," per press.
    @Test
    public void fiveColumnsKeepEachKeysColumnAndTheDotList() {
        GlyphDataComposer composer = new GlyphDataComposer();
        composer.dotInfos.add(new DotInfo(1, 0));
        composer.addData(1, 0, Arrays.asList(row(5, 0, 4, 100), row(5, 0, 4, 200)));
        composer.dotInfos.add(new DotInfo(3, 50));
        composer.addData(3, 50, Collections.singletonList(row(5, 0, 4, 300)));
        composer.compose(100);
        assertEquals(6, composer.composedData.size());
        assertEquals(Arrays.asList(0, 100, 0, 0, 0), ((GlyphsData) composer.composedData.get(0)).values);
        assertEquals(Arrays.asList(0, 200, 0, 0, 0), ((GlyphsData) composer.composedData.get(1)).values);
        assertEquals(Arrays.asList(0, 0, 0, 0, 0), ((GlyphsData) composer.composedData.get(2)).values);
        assertEquals(Arrays.asList(0, 0, 0, 300, 0), ((GlyphsData) composer.composedData.get(3)).values);
        assertEquals("0-1,50-3,", composer.textBuffer.toString());
    }

    // 33 columns: key C owns columns 3..23; rows come back in the source column order.
    @Test
    public void thirtyThreeColumnsKeepEachKeysRange() {
        GlyphDataComposer composer = new GlyphDataComposer();
        composer.addData(2, 0, Collections.singletonList(row(33, 0, 32, 7)));
        composer.addData(4, 0, Collections.singletonList(row(33, 0, 32, 9)));
        composer.compose(17);
        List<Integer> first = ((GlyphsData) composer.composedData.get(0)).values;
        assertEquals(33, first.size());
        assertEquals(row(33, 3, 23, 7).values.subList(0, 24), first.subList(0, 24));
        assertEquals(9, (int) first.get(24));
        assertEquals(0, (int) first.get(25));
    }

    // 26 columns: the keys' brightness adds up (to 4096 at most) on the long strip and the two
    // single lights.
    @Test
    public void twentySixColumnsAddUpTheKeys() {
        GlyphDataComposer composer = new GlyphDataComposer();
        GlyphsData a = row(26, 0, 23, 3000);
        a.values.set(24, 500);
        composer.addData(0, 0, Collections.singletonList(a));
        composer.addData(1, 0, Collections.singletonList(row(26, 0, 25, 2000)));
        composer.compose(17);
        List<Integer> first = ((GlyphsData) composer.composedData.get(0)).values;
        assertEquals(26, first.size());
        assertEquals(Collections.nCopies(24, 4096), first.subList(0, 24));
        assertEquals(2500, (int) first.get(24));
        assertEquals(2000, (int) first.get(25));
    }

    // The light service gets 5 values on a 5-column phone, 26 on a 26-column one, 33 on a
    // 33-column one, whatever key is pressed.
    @Test
    public void lightFramesFollowTheDeviceKind() throws Exception {
        assertEquals(5, frameSizeOn("Spacewar", 5));
        assertEquals(26, frameSizeOn("robolectric", 26));
        assertEquals(33, frameSizeOn("Pong", 33));
    }

    private static int frameSizeOn(String device, int columns) throws Exception {
        ShadowBuild.setDevice(device);
        HostStandIns.install();
        Application app = RuntimeEnvironment.getApplication();
        GlyphPlayer player = new GlyphPlayer(new GlyphManager(app));
        player.init();
        HostStandIns.runFor(50);
        for (RecordKey key : RecordKey.values()) {
            player.getKeyPanelFrames().add(Collections.singletonList(row(columns, 0, columns - 1, 4000)));
        }
        player.fillKeyQueues(RecordKey.C.ordinal(), RecordKey.C);
        HostStandIns.runFor(200);
        List<int[]> lit = GlyphLightService.current.litFrames();
        assertTrue(!lit.isEmpty());
        player.release();
        return lit.get(0).length;
    }
}
