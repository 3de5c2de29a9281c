package guard;

import java.util.Objects;

/**
 * Null checks; no served class matches the name.
 */
public final class Guards {
    private Guards() {
    }

    public static Object requireNonNull(Object value) {
        return Objects.requireNonNull(value);
    }
}
