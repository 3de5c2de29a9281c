/*
 * Stands in for the phone's Ogg muxer (MediaMuxer with MUXER_OUTPUT_OGG), which Robolectric has
 * not: its MediaMuxer writes the bare sample bytes. For the Ogg format this shadow keeps the track's
 * Opus packets and, on stop(), writes a real Ogg Opus stream (OpusHead, OpusTags, then the packets
 * with their granule positions) with vorbis-java-core into the muxer's file. As on a device, an Ogg
 * track is refused without the encoder's OpusHead (csd-0). Other formats are left
 * to Robolectric's MediaMuxer. Registered in src/test/resources/robolectric.properties.
 */
package host;

import android.media.MediaMuxer;
import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.gagravarr.opus.OpusAudioData;
import org.gagravarr.opus.OpusFile;
import org.gagravarr.opus.OpusInfo;
import org.gagravarr.opus.OpusTags;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMuxer;
import org.robolectric.util.ReflectionHelpers;

@Implements(MediaMuxer.class)
public class OggMuxerShadow extends ShadowMediaMuxer {
    /** Pre-skip of the stream: the encoder's look-ahead at 48 kHz. */
    static final int PRE_SKIP = 312;

    private static final Map<Long, OggTrack> oggMuxers = new ConcurrentHashMap<>();

    private static final class OggTrack {
        int channels = 2;
        long rate = 48000;
        final List<byte[]> packets = new ArrayList<>();
    }

    @Implementation
    protected static long nativeSetup(FileDescriptor fd, int format) throws IOException {
        long ptr = ShadowMediaMuxer.nativeSetup(fd, format);
        if (format == MediaMuxer.OutputFormat.MUXER_OUTPUT_OGG) {
            oggMuxers.put(ptr, new OggTrack());
        }
        return ptr;
    }

    @Implementation
    protected static int nativeAddTrack(long ptr, String[] keys, Object[] values) {
        OggTrack track = oggMuxers.get(ptr);
        if (track != null) {
            if (!java.util.Arrays.asList(keys).contains("csd-0")) {
                throw new IllegalStateException("Failed to add the track to the muxer");
            }
            for (int i = 0; i < keys.length; i++) {
                if ("channel-count".equals(keys[i])) track.channels = ((Number) values[i]).intValue();
                if ("sample-rate".equals(keys[i])) track.rate = ((Number) values[i]).longValue();
            }
        }
        return ShadowMediaMuxer.nativeAddTrack(ptr, keys, values);
    }

    @Implementation
    protected static void nativeWriteSampleData(long ptr, int trackIndex, ByteBuffer byteBuf, int offset, int size,
            long presentationTimeUs, int flags) {
        OggTrack track = oggMuxers.get(ptr);
        if (track == null) {
            ShadowMediaMuxer.nativeWriteSampleData(ptr, trackIndex, byteBuf, offset, size, presentationTimeUs, flags);
            return;
        }
        if (size <= 0) return;
        byte[] packet = new byte[size];
        ByteBuffer copy = byteBuf.duplicate();
        copy.position(offset);
        copy.get(packet, 0, size);
        synchronized (track) {
            track.packets.add(packet);
        }
    }

    @Implementation
    protected static void nativeStop(long ptr) {
        OggTrack track = oggMuxers.remove(ptr);
        if (track != null) {
            Map<Long, FileOutputStream> streams = ReflectionHelpers.getStaticField(ShadowMediaMuxer.class, "outputStreams");
            try {
                streams.get(ptr).write(oggOpus(track));
            } catch (IOException e) {
                throw new RuntimeException("Unable to write the Ogg stream.", e);
            }
        }
        ShadowMediaMuxer.nativeStop(ptr);
    }

    private static byte[] oggOpus(OggTrack track) throws IOException {
        OpusInfo info = new OpusInfo();
        info.setNumChannels(track.channels);
        info.setSampleRate(track.rate);
        info.setPreSkip(PRE_SKIP);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        OpusFile file = new OpusFile(out, info, new OpusTags());
        long granule = 0;
        synchronized (track) {
            for (byte[] packet : track.packets) {
                OpusAudioData data = new OpusAudioData(packet);
                granule += data.getNumberOfSamples();
                data.setGranulePosition(granule);
                file.writeAudioData(data);
            }
        }
        file.close();
        return out.toByteArray();
    }
}
