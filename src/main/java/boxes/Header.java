package boxes;

/**
 * The header of a box: the byte size of the box body that follows it.
 */
public class Header {
    public final int size;

    public Header(int size) {
        this.size = size;
    }
}
