package boxes;

import java.nio.ByteBuffer;

/**
 * Gives the bytes of a box body read into memory.
 */
public interface BoxBody {
    ByteBuffer getBuffer();
}
