/*
 * Reads EBML-style variable-length integers from an ExtractorInput, where the first set bit of the
 * first byte gives the total byte count, from 1 to 8. readVarint keeps that detected length in the
 * state and length fields between calls. readVarintValue then builds the big-endian value,
 * optionally stripping the length marker bit.
 */
package extractor.ebml;

import androidx.media3.extractor.ExtractorInput;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;

public final class VarintReader {
    public static final long[] LENGTH_MASKS =  {0x80L, 0x40L, 0x20L, 0x10L, 0x08L, 0x04L, 0x02L, 0x01L};
    public final byte[] buffer;
    public int state;
    public int length;

    public VarintReader() {
        buffer = new byte[8];
    }

    /**
     * Builds a big-endian value from the first length bytes of data, clearing the length marker
     * bit first when removeMask is set; e.g. bytes 0x41 0x23 with length 2 give 0x01, then 0x0123
     * = 291, or 0x4123 = 16675 without removeMask.
     */
    public static long readVarintValue(byte[] data, int length, boolean removeMask) {
        long value = data[0] & 0xFFL;
        if (removeMask) {
            value &= ~LENGTH_MASKS[length - 1];
        }
        for (int i = 1; i < length; i++) {
            value <<= 8;
            value |= (data[i] & 0xFFL);
        }
        return value;
    }

    /**
     * Returns -1 when readFully reports end of input at the first byte, which needs
     * allowEndOfStream, -2 when the detected length exceeds maxLength, and otherwise the value; a
     * first byte of zero has no set bit and throws IllegalStateException.
     */
    public final long readVarint(
            ExtractorInput input,
            boolean allowEndOfStream,
            boolean removeMask,
            int maxLength
    ) throws IOException, EOFException, InterruptedIOException {
        if (state == 0) {
            if (!input.readFully(buffer, 0, 1, allowEndOfStream)) {
                return -1;
            }
            int firstByte = buffer[0] & 0xFF;
            // The position of the first set bit gives the total length in bytes.
            int detected = -1;
            for (int i = 0; i < LENGTH_MASKS.length; i++) {
                if ((firstByte & LENGTH_MASKS[i]) != 0) {
                    detected = i + 1;
                    break;
                }
            }
            length = detected;
            if (length == -1) {
                throw new IllegalStateException("No valid varint length mask found");
            }
            // state stays 1 until the remaining bytes are read, so if readFully throws below, a
            // later call skips the first-byte read and reuses the stored length.
            state = 1;
        }
        // An oversized varint resets state without reading its remaining bytes, leaving the input
        // just after the first byte.
        if (length > maxLength) {
            state = 0;
            return -2;
        }
        if (length != 1) {
            input.readFully(buffer, 1, length - 1);
        }
        state = 0;
        return readVarintValue(buffer, length, removeMask);
    }
}
