/*
 * Stands in for the phone's "audio/vorbis" MediaCodec decoder, which Robolectric (the Android host
 * here) does not have: the bundled sounds are Ogg Vorbis, and they are listed and played like the
 * app's own compositions. Registered with Robolectric's codec list by HostStandIns.install(). Each
 * packet (ExoPlayer appends its sample count, 4 bytes) is decoded to 16-bit PCM with JOrbis (a
 * pure-Java Vorbis decoder) and handed out at the host clock's pace, as HostOpusDecoder does.
 * Robolectric shares one codec object among the codecs it makes of a name, so one file decodes at a
 * time (the app plays one composition at a time).
 */
package host;

import android.media.MediaCodecInfo;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;
import com.jcraft.jogg.Packet;
import com.jcraft.jorbis.Block;
import com.jcraft.jorbis.Comment;
import com.jcraft.jorbis.DspState;
import com.jcraft.jorbis.Info;
import java.nio.ByteBuffer;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

final class HostVorbisDecoder implements ShadowMediaCodec.CodecConfig.Codec {
    static final String NAME = "host.vorbis.decoder";
    /** An empty comment header: ExoPlayer hands over only the identification and setup headers. */
    private static final byte[] COMMENT_HEADER = {3, 'v', 'o', 'r', 'b', 'i', 's', 0, 0, 0, 0, 0, 0, 0, 0, 1};

    private Info info;
    private DspState dsp;
    private Block block;
    private final HostOpusDecoder.Pacer pacer = new HostOpusDecoder.Pacer();

    static void register() {
        HostOpusDecoder.registerDecoder(NAME, MediaFormat.MIMETYPE_AUDIO_VORBIS, new ShadowMediaCodec.CodecConfig(64 * 1024, 8 * 8192 * 2, new HostVorbisDecoder()));
    }

    @Override
    public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
        info = new Info();
        Comment comment = new Comment();
        info.init();
        comment.init();
        byte[][] headers = {bytes(format.getByteBuffer("csd-0")), COMMENT_HEADER, bytes(format.getByteBuffer("csd-1"))};
        for (int i = 0; i < headers.length; i++) {
            if (info.synthesis_headerin(comment, packet(headers[i], i == 0)) != 0) {
                throw new IllegalStateException("not a Vorbis header: " + i);
            }
        }
        dsp = new DspState();
        dsp.synthesis_init(info);
        block = new Block(dsp);
        pacer.reset();
        format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_RAW);
        format.setInteger(MediaFormat.KEY_SAMPLE_RATE, info.rate);
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, info.channels);
        format.setInteger(MediaFormat.KEY_PCM_ENCODING, 2);
    }

    @Override
    public void process(ByteBuffer in, ByteBuffer out) {
        int size = in.remaining() - 4; // less the sample count ExoPlayer appends
        if (size <= 0 || dsp == null) {
            return; // end of stream, or nothing to decode
        }
        byte[] data = new byte[size];
        in.get(data);
        in.position(in.limit());
        if (block.synthesis(packet(data, false)) == 0) {
            dsp.synthesis_blockin(block);
        }
        float[][][] pcm = new float[1][][];
        int[] index = new int[info.channels];
        int total = 0;
        int samples;
        while ((samples = dsp.synthesis_pcmout(pcm, index)) > 0) {
            int n = Math.min(samples, out.remaining() / (2 * info.channels));
            for (int i = 0; i < n; i++) {
                for (int c = 0; c < info.channels; c++) {
                    float v = pcm[0][c][index[c] + i];
                    out.putShort((short) Math.max(-32768, Math.min(32767, Math.round(v * 32767))));
                }
            }
            dsp.synthesis_read(n);
            total += n;
            if (n < samples) break;
        }
        pacer.waitForTurn(total * 1000L / info.rate);
    }

    private static byte[] bytes(ByteBuffer buffer) {
        ByteBuffer b = buffer.duplicate();
        b.rewind();
        byte[] bytes = new byte[b.remaining()];
        b.get(bytes);
        return bytes;
    }

    private static Packet packet(byte[] data, boolean first) {
        Packet packet = new Packet();
        packet.packet_base = data;
        packet.packet = 0;
        packet.bytes = data.length;
        packet.b_o_s = first ? 1 : 0;
        return packet;
    }
}
