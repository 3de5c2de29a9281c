package app.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import host.HostStandIns;
import io.github.jaredmdobson.concentus.OpusApplication;
import io.github.jaredmdobson.concentus.OpusEncoder;
import java.io.File;
import java.io.FileOutputStream;
import org.gagravarr.opus.OpusAudioData;
import org.gagravarr.opus.OpusFile;
import org.gagravarr.opus.OpusInfo;
import org.gagravarr.opus.OpusTags;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The player plays a real Ogg Opus take: the position follows the clock and the end stops it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecordPlayHelperTest {

    @Test
    public void positionFollowsTheClockAndTheEndStopsPlayback() throws Exception {
        HostStandIns.install();
        Context context = RuntimeEnvironment.getApplication();
        File take = writeOpus(new File(context.getFilesDir(), "take.ogg"), 1000);
        RecordPlayHelper helper = new RecordPlayHelper(context);
        // the next take's prepare lets the player of the last one go, though it was never played
        helper.prepare(take.getPath());
        androidx.media3.exoplayer.ExoPlayer last = helper.getPlayer();
        helper.prepare(take.getPath());
        assertEquals(androidx.media3.common.Player.STATE_IDLE, last.getPlaybackState());
        HostStandIns.runFor(1000);
        assertTrue(helper.getPlayStateChannel().getReplayCache().isEmpty()); // loaded, not started
        helper.startRecordPlayback();
        // Polls in steps of 100, at most 50 times, until the play-state channel replays a value,
        // so a helper that never reports fails the assertion instead of hanging the test.
        for (int i = 0; i < 50 && helper.getPlayStateChannel().getReplayCache().isEmpty(); i++) {
            HostStandIns.runFor(100);
        }
        assertEquals(2, (int) helper.getPlayStateChannel().getReplayCache().get(0));
        int start = helper.getPositionChannel().getReplayCache().get(0);
        HostStandIns.runFor(500);
        int moved = helper.getPositionChannel().getReplayCache().get(0) - start;
        assertTrue("moved " + moved, moved > 200 && moved < 700); // with the clock, neither still nor racing
        // Waits at most 30 more steps of 100 for the state to reach 0 once the one-second take
        // runs out.
        for (int i = 0; i < 30 && helper.getPlayStateChannel().getReplayCache().get(0) != 0; i++) {
            HostStandIns.runFor(100);
        }
        assertEquals(0, (int) helper.getPlayStateChannel().getReplayCache().get(0));
        assertTrue(helper.getPositionChannel().getReplayCache().get(0) > 900);
        helper.stop();
        helper.release();
    }

    /** A stereo 48 kHz Ogg Opus file of ms milliseconds of a tone, in 20 ms packets. */
    static File writeOpus(File file, int ms) throws Exception {
        OpusEncoder encoder = new OpusEncoder(48000, 2, OpusApplication.OPUS_APPLICATION_AUDIO);
        OpusInfo info = new OpusInfo();
        info.setNumChannels(2);
        info.setSampleRate(48000);
        info.setPreSkip(312);
        try (FileOutputStream out = new FileOutputStream(file)) {
            OpusFile opus = new OpusFile(out, info, new OpusTags());
            short[] pcm = new short[960 * 2];
            byte[] packet = new byte[1500];
            // 960 samples per channel at 48 kHz make one 20 ms packet, so 1000 ms gives 50
            // packets.
            for (int frame = 0; frame < ms / 20; frame++) {
                for (int i = 0; i < 960; i++) {
                    // A 440 Hz sine at amplitude 8000, its phase taken from the absolute sample
                    // index so the tone runs on across packets; the same sample goes to left and
                    // right.
                    short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * (frame * 960 + i) / 48000.0));
                    pcm[2 * i] = v;
                    pcm[2 * i + 1] = v;
                }
                int n = encoder.encode(pcm, 0, 960, packet, 0, packet.length);
                // Only the n bytes the encoder wrote become the packet.
                OpusAudioData data = new OpusAudioData(java.util.Arrays.copyOf(packet, n));
                // Granule positions count 48 kHz samples up to each packet's end: frame 0 ends at
                // 960, frame 49 at 48000.
                data.setGranulePosition((frame + 1) * 960L);
                opus.writeAudioData(data);
            }
            opus.close();
        }
        return file;
    }
}
