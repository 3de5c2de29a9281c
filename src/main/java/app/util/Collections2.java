package app.util;

/**
 * Argument checks and the hash spreading that the immutable collections rest on.
 */
public final class Collections2 {
    private Collections2() {
    }

    /**
     * Rejects a null key or a null value of one map entry, naming the entry.
     */
    public static void checkEntryNotNull(final Object key, final Object value) {
        if (key == null) {
            throw new NullPointerException("null key in entry: null=" + value);
        }
        if (value == null) {
            throw new NullPointerException("null value in entry: " + key + "=null");
        }
    }

    public static int checkNonNegative(final String name, final int value) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
        return value;
    }

    /**
     * Spreads the bits of a hash code so that hash codes that differ only in their high bits do not
     * all land in the same slot of a power-of-two table.
     */
    public static int smearedHash(final int hashCode) {
        return (int) (0x1b873593L * Integer.rotateLeft((int) (hashCode * 0xcc9e2d51L), 15));
    }
}
