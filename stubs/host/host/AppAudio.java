/*
 * Stands in for the phone's audio service as far as the app's recording needs it, which Robolectric
 * lacks: the playback-capture audio policy is accepted (registerAudioPolicy), and an AudioRecord
 * made for playback capture (REMOTE_SUBMIX) reads what the app itself plays: the sounds it started
 * on its SoundPools (reported by PlaybackSoundPool), decoded and mixed from their start times, PCM
 * 16-bit little-endian, paced by the clock (SystemClock) at the record's rate from its start (the
 * platform tells the audio service when a capture's submix starts). Other AudioRecords read silence.
 */
package host;

import android.app.Application;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.IAudioService;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import io.github.jaredmdobson.concentus.OpusDecoder;
import org.gagravarr.ogg.OggFile;
import org.gagravarr.opus.OpusAudioData;
import org.gagravarr.opus.OpusFile;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

public final class AppAudio {
    private static final String TAG = "HostAudio";
    private static final int PLAYER_STATE_STARTED = 2;
    private static final int RATE = 48000;

    /** The file of every sound the app started, in order (what a listener would have heard). */
    public static final List<String> playedPaths = java.util.Collections.synchronizedList(new ArrayList<>());
    /** Every sound the app started, oldest first. */
    private static final List<Voice> plays = new ArrayList<>();
    private static final Map<String, short[]> decoded = new HashMap<>();
    private static Application app;
    /** When each capture's submix started, by the record's callback binder. */
    private static final Map<Object, Long> submixStarts = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());
    /** One capture per record: the host asks for the source at every read. */
    private static final Map<AudioRecord, PlaybackCapture> captures = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    private AppAudio() {}

    static void install(Application application) {
        app = application;
        synchronized (plays) {
            plays.clear();
        }
        playedPaths.clear();
        // Every call not handled below gets only HostDefaults' value for its return type, so the
        // rest of the audio service does nothing here, and registerAudioPolicy always gives the
        // same fixed id.
        IAudioService service = (IAudioService) Proxy.newProxyInstance(IAudioService.class.getClassLoader(),
                new Class<?>[] {IAudioService.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "registerAudioPolicy":
                            return "host-playback-capture";
                        case "forceRemoteSubmixFullVolume":
                            if ((Boolean) args[0]) submixStarts.put(args[1], SystemClock.uptimeMillis());
                            return null;
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        case "toString":
                            return "HostAudioService";
                        default:
                            return HostDefaults.of(method.getReturnType());
                    }
                });
        ShadowServiceManager.addBinderService(Context.AUDIO_SERVICE, IAudioService.class, service);
        // the framework keeps the service it looked up first; let it look again
        ReflectionHelpers.setStaticField(android.media.AudioManager.class, "sService", null);
        // Only REMOTE_SUBMIX records get a capture; any other source gets an AudioRecordSource
        // with just its default methods, not a microphone.
        ShadowAudioRecord.setSourceProvider(record ->
                record.getAudioSource() == MediaRecorder.AudioSource.REMOTE_SUBMIX
                        ? captures.computeIfAbsent(record, PlaybackCapture::new) : new ShadowAudioRecord.AudioRecordSource() {});
    }

    /** A SoundPool started a sound (see PlaybackSoundPool): it is heard from now on. */
    static void played(String path, float left, float right) {
        playedPaths.add(path);
        short[] pcm = path == null ? null : decode(path);
        if (pcm == null) return;
        long now = SystemClock.uptimeMillis();
        synchronized (plays) {
            plays.add(new Voice(pcm, now, left, right));
        }
    }

    /** A sound started on a SoundPool: its PCM (48 kHz stereo) and when it started. */
    private static final class Voice {
        final short[] pcm;
        final long startMs;
        final float left;
        final float right;

        Voice(short[] pcm, long startMs, float left, float right) {
            this.pcm = pcm;
            this.startMs = startMs;
            this.left = left;
            this.right = right;
        }
    }

    /** Sounds started after the given count of plays, and the new count. */
    private static int newVoices(int seen, List<Voice> into) {
        synchronized (plays) {
            for (int i = Math.min(seen, plays.size()); i < plays.size(); i++) into.add(plays.get(i));
            return plays.size();
        }
    }

    /** Reads what the app plays, from the moment the record starts. */
    private static final class PlaybackCapture implements ShadowAudioRecord.AudioRecordSource {
        private final WeakReference<AudioRecord> record;
        private final List<Voice> voices = new ArrayList<>();
        private final int channels;
        private long startMs = -1;
        private long frames;
        private int seen;

        PlaybackCapture(AudioRecord record) {
            this.record = new WeakReference<>(record);
            this.channels = record.getChannelCount();
            Long started = submixStarts.get(ReflectionHelpers.getField(record, "mICallBack"));
            if (started != null) startMs = started;
        }

        /**
         * A capture here hears only sounds started through a SoundPool and reported to played,
         * whereas on a phone playback capture takes the app's other capturable output too, such as
         * MediaPlayer.
         */
        @Override
        public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
            int frameBytes = 2 * channels;
            int count = sizeInBytes / frameBytes;
            if (startMs < 0) startMs = SystemClock.uptimeMillis();
            long due = startMs + (frames + count) * 1000L / RATE;
            while (SystemClock.uptimeMillis() < due) {
                AudioRecord recording = record.get();
                if (recording == null || recording.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) return 0;
                if (!isBlocking) return 0;
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    return 0;
                }
            }
            seen = newVoices(seen, voices);
            ByteBuffer out = ByteBuffer.wrap(audioData, offsetInBytes, count * frameBytes).order(ByteOrder.LITTLE_ENDIAN);
            for (int i = 0; i < count; i++) {
                long at = frames + i;
                float l = 0, r = 0;
                for (Voice voice : voices) {
                    long index = at - (voice.startMs - startMs) * RATE / 1000L;
                    if (index >= 0 && index < voice.pcm.length / 2) {
                        l += voice.pcm[(int) (2 * index)] * voice.left;
                        r += voice.pcm[(int) (2 * index + 1)] * voice.right;
                    }
                }
                if (channels == 1) {
                    out.putShort(clip((l + r) / 2));
                } else {
                    out.putShort(clip(l));
                    out.putShort(clip(r));
                }
            }
            frames += count;
            long now = frames * 1000L / RATE + startMs;
            for (Iterator<Voice> it = voices.iterator(); it.hasNext(); ) {
                Voice voice = it.next();
                if (voice.startMs + voice.pcm.length / 2 * 1000L / RATE < now) it.remove();
            }
            return count * frameBytes;
        }

        private static short clip(float v) {
            return (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(v)));
        }
    }

    /** The sound file as 48 kHz stereo PCM: Ogg Opus, Ogg Vorbis or RIFF WAVE (16-bit); null for others. */
    static short[] decode(String path) {
        synchronized (decoded) {
            if (decoded.containsKey(path)) return decoded.get(path);
        }
        short[] pcm = null;
        try {
            byte[] bytes = read(path);
            // Only Ogg Opus, Ogg Vorbis and 16-bit WAV are decoded; any other file gives null and
            // the sound stays silent in captures, where the platform's decoders cover more
            // formats.
            if (bytes.length > 36 && new String(bytes, 0, 4, "US-ASCII").equals("OggS")) {
                pcm = new String(bytes, 28, 8, "US-ASCII").equals("OpusHead") ? decodeOpus(bytes) : decodeVorbis(bytes);
            } else if (bytes.length > 44 && new String(bytes, 0, 4, "US-ASCII").equals("RIFF")) {
                pcm = decodeWav(bytes);
            } else {
                Log.w(TAG, "not a sound this host decodes: " + path);
            }
        } catch (Exception e) {
            Log.w(TAG, "cannot decode " + path + ": " + e);
        }
        synchronized (decoded) {
            decoded.put(path, pcm);
        }
        return pcm;
    }

    private static byte[] read(String path) throws IOException {
        File file = new File(path);
        String asset = path.startsWith("file:///android_asset/") ? path.substring(22) : path;
        try (InputStream in = file.isFile() ? new FileInputStream(file) : app.getAssets().open(asset)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    private static short[] decodeOpus(byte[] bytes) throws Exception {
        OpusFile file = new OpusFile(new OggFile(new java.io.ByteArrayInputStream(bytes)));
        OpusDecoder decoder = new OpusDecoder(RATE, 2);
        short[] frame = new short[5760 * 2];
        short[] all = new short[RATE * 2];
        int size = 0;
        for (OpusAudioData packet; (packet = file.getNextAudioPacket()) != null; ) {
            byte[] data = packet.getData();
            int n = decoder.decode(data, 0, data.length, frame, 0, 5760, false);
            if (size + n * 2 > all.length) all = Arrays.copyOf(all, Math.max(all.length * 2, size + n * 2));
            System.arraycopy(frame, 0, all, size, n * 2);
            size += n * 2;
        }
        int skip = Math.min(size, file.getInfo().getPreSkip() * 2);
        return Arrays.copyOfRange(all, skip, size);
    }

    private static short[] decodeVorbis(byte[] bytes) {
        com.jcraft.jogg.SyncState sync = new com.jcraft.jogg.SyncState();
        com.jcraft.jogg.StreamState stream = new com.jcraft.jogg.StreamState();
        com.jcraft.jogg.Page page = new com.jcraft.jogg.Page();
        com.jcraft.jogg.Packet packet = new com.jcraft.jogg.Packet();
        com.jcraft.jorbis.Info info = new com.jcraft.jorbis.Info();
        com.jcraft.jorbis.Comment comment = new com.jcraft.jorbis.Comment();
        com.jcraft.jorbis.DspState dsp = new com.jcraft.jorbis.DspState();
        com.jcraft.jorbis.Block block = new com.jcraft.jorbis.Block(dsp);
        sync.init();
        int at = sync.buffer(bytes.length);
        System.arraycopy(bytes, 0, sync.data, at, bytes.length);
        sync.wrote(bytes.length);
        info.init();
        comment.init();
        int headers = 0;
        short[] all = new short[RATE * 2];
        int size = 0;
        float[][][] pcmOut = new float[1][][];
        int[] index = null;
        while (sync.pageout(page) == 1) {
            if (headers == 0) stream.init(page.serialno());
            stream.pagein(page);
            while (stream.packetout(packet) == 1) {
                if (headers < 3) {
                    if (info.synthesis_headerin(comment, packet) < 0) return null;
                    if (++headers == 3) {
                        dsp.synthesis_init(info);
                        block.init(dsp);
                        index = new int[info.channels];
                    }
                    continue;
                }
                if (block.synthesis(packet) == 0) dsp.synthesis_blockin(block);
                int n;
                while ((n = dsp.synthesis_pcmout(pcmOut, index)) > 0) {
                    // Rates other than 48 kHz are converted by taking the nearest earlier sample,
                    // with no filtering, here and in decodeWav, unlike a real resampler; mono
                    // input is copied to both channels.
                    long outFrames = (long) n * RATE / info.rate;
                    if (size + outFrames * 2 > all.length) all = Arrays.copyOf(all, (int) Math.max(all.length * 2L, size + outFrames * 2));
                    for (int i = 0; i < outFrames; i++) {
                        int src = (int) ((long) i * info.rate / RATE);
                        float l = pcmOut[0][0][index[0] + src];
                        float r = info.channels > 1 ? pcmOut[0][1][index[1] + src] : l;
                        all[size++] = clip16(l * 32767f);
                        all[size++] = clip16(r * 32767f);
                    }
                    dsp.synthesis_read(n);
                }
            }
        }
        return headers == 3 ? Arrays.copyOf(all, size) : null;
    }

    private static short clip16(float v) {
        return (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(v)));
    }

    private static short[] decodeWav(byte[] bytes) {
        ByteBuffer in = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        int channels = 1, rate = RATE, bits = 16;
        int pos = 12;
        while (pos + 8 <= bytes.length) {
            String id = new String(bytes, pos, 4, java.nio.charset.StandardCharsets.US_ASCII);
            int len = in.getInt(pos + 4);
            if (id.equals("fmt ")) {
                channels = in.getShort(pos + 10);
                rate = in.getInt(pos + 12);
                bits = in.getShort(pos + 22);
            } else if (id.equals("data")) {
                if (bits != 16) return null;
                int frames = Math.min(len, bytes.length - pos - 8) / (2 * channels);
                long outFrames = (long) frames * RATE / rate;
                short[] pcm = new short[(int) outFrames * 2];
                for (int i = 0; i < outFrames; i++) {
                    int src = (int) ((long) i * rate / RATE);
                    int base = pos + 8 + src * 2 * channels;
                    short l = in.getShort(base);
                    short r = channels > 1 ? in.getShort(base + 2) : l;
                    pcm[2 * i] = l;
                    pcm[2 * i + 1] = r;
                }
                return pcm;
            }
            pos += 8 + len + (len & 1);
        }
        return null;
    }
}
