/*
 * Stands in for the phone's "audio/opus" MediaCodec decoder, which Robolectric (the Android host
 * here) does not have: without it ExoPlayer finds no decoder for the app's recordings and playback
 * never starts. Registered with Robolectric's codec list by HostStandIns.install(). Each Opus packet
 * is decoded to 16-bit PCM with concentus (a pure-Java Opus decoder), and handed out no sooner than
 * the host's clock reaches its turn, the way a real audio output drains at its sample rate, so the
 * player's position moves with the clock.
 * Robolectric shares one codec object among the codecs it makes of a name, so one file decodes at a
 * time (the app plays one composition at a time).
 */
package host;

import android.media.MediaCodecInfo;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.view.Surface;
import io.github.jaredmdobson.concentus.OpusDecoder;
import io.github.jaredmdobson.concentus.OpusException;
import java.nio.ByteBuffer;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

final class HostOpusDecoder implements ShadowMediaCodec.CodecConfig.Codec {
    static final String NAME = "host.opus.decoder";
    /** The largest Opus packet is 120 ms: 5760 samples a channel. */
    private static final int MAX_SAMPLES = 5760;
    /** How far the decoded audio may run ahead of the clock, as an output's buffer would. */
    private static final long LEAD_MS = 40;
    /** Real time that one packet may wait for the clock, so a host that stops its clock never hangs. */
    private static final long MAX_WAIT_REAL_MS = 250;

    private OpusDecoder decoder;
    private int channels = 2;
    private final short[] pcm = new short[MAX_SAMPLES * 2];
    private final Pacer pacer = new Pacer();

    static void register() {
        registerDecoder(NAME, MediaFormat.MIMETYPE_AUDIO_OPUS, new ShadowMediaCodec.CodecConfig(64 * 1024, MAX_SAMPLES * 2 * 2, new HostOpusDecoder()));
    }

    /** Lists a software decoder for mime in Robolectric's codec list and gives it its codec. */
    static void registerDecoder(String name, String mime, ShadowMediaCodec.CodecConfig config) {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, mime);
        MediaCodecInfo.CodecCapabilities capabilities = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(format)
                .setIsEncoder(false)
                .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0])
                .build();
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                .setName(name).setIsEncoder(false).setIsSoftwareOnly(true).setCapabilities(capabilities).build());
        ShadowMediaCodec.addDecoder(name, config);
    }

    @Override
    public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
        channels = format.containsKey(MediaFormat.KEY_CHANNEL_COUNT) ? Math.min(format.getInteger(MediaFormat.KEY_CHANNEL_COUNT), 2) : 2;
        try {
            decoder = new OpusDecoder(48000, channels);
        } catch (OpusException e) {
            throw new IllegalStateException(e);
        }
        pacer.reset();
        // The format handed back as the output format: 16-bit PCM at 48 kHz.
        format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_RAW);
        format.setInteger(MediaFormat.KEY_SAMPLE_RATE, 48000);
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channels);
        format.setInteger(MediaFormat.KEY_PCM_ENCODING, 2);
    }

    @Override
    public void process(ByteBuffer in, ByteBuffer out) {
        int size = in.remaining();
        if (size == 0 || decoder == null) {
            return; // end of stream, or nothing to decode
        }
        byte[] packet = new byte[size];
        in.get(packet);
        int samples;
        try {
            samples = decoder.decode(packet, 0, size, pcm, 0, MAX_SAMPLES, false);
        } catch (OpusException e) {
            return; // a broken packet gives no sound, as on a device
        }
        pacer.waitForTurn(samples * 1000L / 48000);
        for (int i = 0; i < samples * channels; i++) {
            out.putShort(pcm[i]);
        }
    }

    /**
     * Hands decoded audio out at the host clock's pace, as an audio output drains: a packet waits
     * until the clock reaches its turn, less a short lead; a pause in the input restarts the count.
     */
    static final class Pacer {
        private long nextDueMs = -1;

        void reset() {
            nextDueMs = -1;
        }

        void waitForTurn(long durationMs) {
            long due = Math.max(SystemClock.uptimeMillis(), nextDueMs);
            nextDueMs = due + durationMs;
            long realStart = System.nanoTime();
            while (SystemClock.uptimeMillis() < due - LEAD_MS
                    && System.nanoTime() - realStart < MAX_WAIT_REAL_MS * 1_000_000L) {
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }
}
