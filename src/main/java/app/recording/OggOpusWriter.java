package app.recording;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import android.util.Log;

import java.nio.ByteBuffer;

import kotlin.jvm.internal.Intrinsics;

/**
 * Opus encoder feeding an Ogg muxer. The encoder starts in the constructor, so a constructed writer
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
    /** Set at the encoder's format change, once the track is added and the muxer started. */
    public boolean muxerStarted;

    public OggOpusWriter(String path) {
        try {
            this.muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_OGG);
            MediaCodec encoder = MediaCodec.createEncoderByType("audio/opus");
            Intrinsics.checkNotNullExpressionValue(encoder, "createEncoderByType(mediaType)");
            this.codec = encoder;
            // 48 kHz stereo, encoded at 192 kbit/s.
            MediaFormat oggOpusFormat = MediaFormat.createAudioFormat("audio/opus", 48000, 2);
            Intrinsics.checkNotNullExpressionValue(oggOpusFormat, "createAudioFormat(mediaT\u2026sampleRate, channelCount)");
            oggOpusFormat.setInteger("bitrate", 192000);
            oggOpusFormat.setString("mime", "audio/opus");
            encoder.configure(oggOpusFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
            // The track must be added before muxer.start, because MediaMuxer rejects addTrack once
            // started.
            // Both wait for the encoder's format change in write(), which brings the Opus setup data.
        } catch (Throwable th) {
            // Checked exceptions from the muxer or codec are rethrown undeclared.
            throw sneakyThrow(th);
        }
    }

    /** PCM frames queued so far (4 bytes each: 16-bit stereo); gives each chunk its time. */
    private long queuedFrames;

    /**
     * Encodes the first n bytes of buf (PCM 16-bit stereo 48 kHz) and hands the encoded frames
     * that are ready to the muxer. Runs under this writer's lock; a stopped writer skips the chunk.
     */
    public void write(byte[] buf, int n) {
        synchronized (this) {
            if (!this.running) {
                return;
            }
            try {
                // Feed the recorded chunk to the encoder, stamped with its place in the take.
                int inputIndex = this.codec.dequeueInputBuffer(-1L);
                if (inputIndex >= 0) {
                    ByteBuffer inputBuffer = this.codec.getInputBuffer(inputIndex);
                    if (inputBuffer != null) {
                        inputBuffer.clear();
                        inputBuffer.put(buf, 0, n);
                        this.codec.queueInputBuffer(inputIndex, 0, n, this.queuedFrames * 1000000L / 48000L, 0);
                        this.queuedFrames += n / 4;
                    }
                }
                // Drain every encoded frame that is ready into the muxer.
                int outputIndex = this.codec.dequeueOutputBuffer(this.bufferInfo, 0L);
                while (outputIndex >= 0 || outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        this.trackIndex = this.muxer.addTrack(this.codec.getOutputFormat());
                        this.muxer.start();
                        this.muxerStarted = true;
                        outputIndex = this.codec.dequeueOutputBuffer(this.bufferInfo, 0L);
                        continue;
                    }
                    ByteBuffer outputBuffer = this.codec.getOutputBuffer(outputIndex);
                    if (outputBuffer != null) {
                        outputBuffer.position(this.bufferInfo.offset);
                        outputBuffer.limit(this.bufferInfo.offset + this.bufferInfo.size);
                        this.muxer.writeSampleData(this.trackIndex, outputBuffer, this.bufferInfo);
                    }
                    this.codec.releaseOutputBuffer(outputIndex, false);
                    outputIndex = this.codec.dequeueOutputBuffer(this.bufferInfo, 0L);
                }
            } catch (Throwable th) {
                // Errors in one chunk are logged, and recording continues with the next chunk.
                Log.e("GlyphComposer_OggEncode", "offerEncoder error:" + th);
            }
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
