package immutable;

import java.util.Set;

/**
 * The Set contracts of equals and hashCode, for sets that implement them once.
 */
public final class Sets {
    private Sets() {
    }

    /**
     * Equal when o is a set of the same size holding every element of set.
     */
    public static boolean equalsOf(final Set<?> set, final Object o) {
        if (set == o) {
            return true;
        }
        if (!(o instanceof Set)) {
            return false;
        }
        final Set<?> other = (Set<?>) o;
        try {
            return set.size() == other.size() && set.containsAll(other);
        } catch (NullPointerException | ClassCastException e) {
            return false;
        }
    }

    /**
     * The sum of the elements' hash codes, null counting as 0.
     */
    public static int hashOf(final Set<?> set) {
        int hash = 0;
        for (final Object element : set) {
            hash += (element != null) ? element.hashCode() : 0;
        }
        return hash;
    }
}
