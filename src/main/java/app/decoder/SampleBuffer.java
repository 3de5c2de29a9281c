/*
 * Decoder input buffer in normal replacement mode, with a public timestamp field that callers fill
 * in.
 */
package app.decoder;

import androidx.media3.decoder.DecoderInputBuffer;

public final class SampleBuffer extends DecoderInputBuffer {
    public long timestampUs;

    public SampleBuffer() {
        super(DecoderInputBuffer.BUFFER_REPLACEMENT_MODE_NORMAL);
    }
}
