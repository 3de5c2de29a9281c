package app.recording2;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import checks.Checks;

/**
 * Opus encoder feeding an Ogg muxer. Both are started in the constructor, so a constructed writer
 * accepts input at once.
 */
public final class OggOpusWriter {

    public final MediaCodec codec;
    public final MediaMuxer muxer;
    public int trackIndex;
    public MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    /**
     * The encode loop checks running under this writer's lock before each chunk.
     */
    public volatile boolean running = true;

    public OggOpusWriter(String str) {
        try {
            // Output format 4 is Ogg.
            this.muxer = new MediaMuxer(str, 4);
            MediaCodec mediaCodecCreateEncoderByType = MediaCodec.createEncoderByType("audio/opus");
            Checks.checkNotNullExpressionValue(mediaCodecCreateEncoderByType, "createEncoderByType(mediaType)");
            this.codec = mediaCodecCreateEncoderByType;
            // 48 kHz stereo, encoded at 192 kbit/s.
            MediaFormat oggOpusFormat = MediaFormat.createAudioFormat("audio/opus", 48000, 2);
            Checks.checkNotNullExpressionValue(oggOpusFormat, "createAudioFormat(mediaT\u2026sampleRate, channelCount)");
            oggOpusFormat.setInteger("bitrate", 192000);
            oggOpusFormat.setString("mime", "audio/opus");
            // Flag 1 is CONFIGURE_FLAG_ENCODE.
            mediaCodecCreateEncoderByType.configure(oggOpusFormat, null, null, 1);
            mediaCodecCreateEncoderByType.start();
            // The track must be added before muxer.start, because MediaMuxer rejects addTrack once
            // started.
            this.trackIndex = this.muxer.addTrack(mediaCodecCreateEncoderByType.getOutputFormat());
            this.muxer.start();
        } catch (Throwable th) {
            // Checked exceptions from the muxer or codec are rethrown undeclared.
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
