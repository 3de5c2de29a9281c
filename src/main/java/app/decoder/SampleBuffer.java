package app.decoder;

import buffer.DecoderInputBuffer;

/**
 * Decoder input buffer that also carries a public, mutable timestamp.
 */
public final class SampleBuffer extends DecoderInputBuffer {
    public long timestampUs;

    public SampleBuffer() {
        super(1);
    }
}
