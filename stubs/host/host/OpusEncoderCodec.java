/*
 * Stands in for the phone's "audio/opus" MediaCodec encoder, which Robolectric has not: PCM 16-bit
 * (interleaved, at the configured rate and channel count) in, real Opus packets out, made by the
 * concentus encoder. Opus encodes 20 ms frames, so the PCM is gathered across input buffers and an
 * output buffer stays empty (size 0) until a frame is ready, as a device's encoder does. Like a
 * device's encoder, it reports its setup data (csd-0, the OpusHead) only in the output format of its
 * format change, once it has had input.
 */
package host;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;
import io.github.jaredmdobson.concentus.OpusApplication;
import io.github.jaredmdobson.concentus.OpusEncoder;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.robolectric.shadows.ShadowMediaCodec;

final class OpusEncoderCodec implements ShadowMediaCodec.CodecConfig.Codec {
    static final String MIME = "audio/opus";

    private OpusEncoder encoder;
    /** The codec's output format, given its setup data at the first input. */
    private MediaFormat outputFormat;
    private int rate = 48000;
    private int channels = 2;
    private int frameSamples = 960;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    static void install() {
        ShadowMediaCodec.addEncoder(MIME, new ShadowMediaCodec.CodecConfig(16384, 4000, new OpusEncoderCodec()));
    }

    @Override
    public synchronized void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
        if ((flags & MediaCodec.CONFIGURE_FLAG_ENCODE) == 0) return;
        outputFormat = format;
        rate = format.containsKey(MediaFormat.KEY_SAMPLE_RATE) ? format.getInteger(MediaFormat.KEY_SAMPLE_RATE) : 48000;
        channels = format.containsKey(MediaFormat.KEY_CHANNEL_COUNT) ? format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) : 2;
        frameSamples = rate / 50;
        try {
            encoder = new OpusEncoder(rate, channels, OpusApplication.OPUS_APPLICATION_AUDIO);
            if (format.containsKey(MediaFormat.KEY_BIT_RATE)) {
                encoder.setBitrate(format.getInteger(MediaFormat.KEY_BIT_RATE));
            }
        } catch (Exception e) {
            throw new IllegalStateException("opus encoder: " + e, e);
        }
        pending.reset();
    }

    @Override
    public synchronized void process(ByteBuffer in, ByteBuffer out) {
        if (!outputFormat.containsKey("csd-0")) {
            ByteBuffer head = ByteBuffer.allocate(19).order(ByteOrder.LITTLE_ENDIAN);
            head.put("OpusHead".getBytes(java.nio.charset.StandardCharsets.US_ASCII)).put((byte) 1).put((byte) channels)
                    .putShort((short) OggMuxerShadow.PRE_SKIP).putInt(rate).putShort((short) 0).put((byte) 0).flip();
            outputFormat.setByteBuffer("csd-0", head);
        }
        byte[] chunk = new byte[in.remaining()];
        in.get(chunk);
        pending.write(chunk, 0, chunk.length);
        int frameBytes = frameSamples * channels * 2;
        if (encoder == null || pending.size() < frameBytes) return;
        byte[] all = pending.toByteArray();
        short[] pcm = new short[frameSamples * channels];
        ByteBuffer.wrap(all, 0, frameBytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(pcm);
        pending.reset();
        pending.write(all, frameBytes, all.length - frameBytes);
        byte[] packet = new byte[1275 * 3];
        try {
            int n = encoder.encode(pcm, 0, frameSamples, packet, 0, Math.min(packet.length, out.remaining()));
            out.put(packet, 0, n);
        } catch (Exception e) {
            throw new IllegalStateException("opus encode: " + e, e);
        }
    }
}
