/*
 * Holds EBML parsing state as public fields: an 8-byte scratch buffer, a stack of element headers,
 * a VarintReader, plus the current target, depth, size and length. The constructor only allocates
 * the buffer, the empty stack and the reader.
 */
package extractor.ebml;

import androidx.media3.extractor.mkv.EbmlProcessor;

import java.util.ArrayDeque;

public final class EbmlReader implements ElementListener {
    public final byte[] scratch;
    public final ArrayDeque<ElementHeader> elementStack;
    public final VarintReader varintReader;
    public EbmlProcessor currentTarget;
    public int elementDepth;
    public long elementSize;
    public int elementLength;

    /**
     * An immutable id and size pair, the type elementStack holds.
     */
    public static final class ElementHeader {

        public final int id;
        public final long size;

        public ElementHeader(int id, long size) {
            this.id = id;
            this.size = size;
        }
    }

    public EbmlReader() {
        scratch = new byte[8];
        elementStack = new ArrayDeque<ElementHeader>();
        varintReader = new VarintReader();
    }
}
