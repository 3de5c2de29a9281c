package immutable;

import java.util.Map;

/**
 * The Map contract of equals, for maps that implement it once.
 */
public final class Maps {
    private Maps() {
    }

    /**
     * Equal when o is a map with the same entries.
     */
    public static boolean equalsOf(final Map<?, ?> map, final Object o) {
        if (map == o) {
            return true;
        }
        if (o instanceof Map) {
            return map.entrySet().equals(((Map<?, ?>) o).entrySet());
        }
        return false;
    }
}
