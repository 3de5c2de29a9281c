/*
 * The base of immutable sets. construct removes duplicates from an element array by inserting each
 * element into an open-addressed table whose size is a power of two, and returns the empty,
 * singleton or regular form depending on how many unique elements remain. copyOf returns an
 * existing unsorted immutable set that is not a partial view, and otherwise copies the set's
 * elements through construct. The Builder collects elements into an array and builds through the
 * same construct. The list view made by asList is created on first use and cached.
 */
package immutable;

import app.util.Collections2;

import com.google.j2objc.annotations.RetainedWith;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;

public abstract class ImmutableSet<E> extends ImmutableCollection<E> implements Set<E> {

    @RetainedWith
    public transient ImmutableList<E> asListCache;

    public static final int HASH_SEED = 0;

    @Override
    public ImmutableList<E> asList() {
        ImmutableList<E> asListCache;
        if ((asListCache = this.asListCache) == null) {
            asListCache = (this.asListCache = this.createAsList());
        }
        return asListCache;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof ImmutableSet && this instanceof RegularImmutableSet) {
            final ImmutableSet<?> other = (ImmutableSet<?>) o;
            // both hash codes are cheap here, so differing ones rule out equality
            if (other instanceof RegularImmutableSet && this.hashCode() != o.hashCode()) {
                return false;
            }
        }
        return Sets.equalsOf(this, o);
    }

    @Override
    public int hashCode() {
        return Sets.hashOf(this);
    }

    @Override
    public Iterator<E> iterator() {
        return this.createIterator();
    }

    private static final double DESIRED_LOAD_FACTOR = 0.7;

    /**
     * At or above this size, the 0.7 load-factor loop below would need a table larger than 2^30,
     * so large sizes take the fixed branch instead.
     */
    public static final int CUTOFF = 751619276;

    public static int chooseTableSize(final int setSize) {
        // Sizes below 2 are treated as 2; for example, setSize 0 or 1 gives a table of 4.
        final int max = Math.max(setSize, 2);
        if (max < CUTOFF) {
            // This starts at the smallest power of two that is at least max, then doubles until
            // max fits within 70% of it. For 5: 8 * 0.7 = 5.6, which is at least 5, so the result
            // is 8. For 6: 5.6 is below 6, so the result is 16.
            int tableSize = Integer.highestOneBit(max - 1) << 1;
            while (tableSize * DESIRED_LOAD_FACTOR < max) {
                tableSize <<= 1;
            }
            return tableSize;
        }
        // Between CUTOFF and 2^30 the table is fixed at 2^30 slots; sets of 2^30 elements or more
        // are rejected.
        if (max >= 1073741824) {
            throw new IllegalArgumentException("collection too large");
        }
        return 1073741824;
    }

    /**
     * Removes duplicates from the first length entries of elements, in place, keeping first-seen
     * order. A null element throws NullPointerException with its index. The array may become the
     * result's element array.
     */
    public static <E> ImmutableSet<E> construct(final int length, Object... elements) {
        switch (length) {
            case 0: {
                return (ImmutableSet<E>) RegularImmutableSet.EMPTY;
            }
            case 1: {
                final Object single = elements[0];
                Objects.requireNonNull(single);
                return new SingletonImmutableSet<E>((E) single);
            }
            default: {
                final int tableSize = chooseTableSize(length);
                final Object[] table = new Object[tableSize];
                // Table sizes are powers of two, so masking with tableSize - 1 picks a slot and
                // wraps the probe around.
                final int mask = tableSize - 1;
                int index = 0;
                int uniqueCount = 0;
                int hashSum = 0;
                while (index < length) {
                    final Object element = elements[index];
                    if (element == null) {
                        throw new NullPointerException(new StringBuilder(20).append("at index ").append(index).toString());
                    }
                    final int hashCode = element.hashCode();
                    int smearedHash = Collections2.smearedHash(hashCode);
                    // open addressing with linear probing
                    while (true) {
                        // The table stays at most 70% full, so a probe always reaches an empty
                        // slot or an equal element.
                        final int slot = smearedHash & mask;
                        final Object existing = table[slot];
                        if (existing == null) {
                            // Unique elements are moved to the front of the caller's array in
                            // first-seen order. For example, [a, b, a] becomes [a, b] with a
                            // uniqueCount of 2.
                            elements[uniqueCount++] = element;
                            table[slot] = element;
                            // The sum uses each unique element's raw hashCode, not the smeared
                            // value, and is passed to the set as its stored hash total.
                            hashSum += hashCode;
                            break;
                        }
                        if (existing.equals(element)) {
                            break;
                        }
                        ++smearedHash;
                    }
                    ++index;
                }
                // Clears the slots left behind by duplicates so the array holds only the unique
                // prefix.
                Arrays.fill(elements, uniqueCount, length, null);
                if (uniqueCount == 1) {
                    final Object single = elements[0];
                    Objects.requireNonNull(single);
                    return new SingletonImmutableSet<E>((E) single);
                }
                // If duplicates shrank the needed table to less than half the one built here, the
                // set is rebuilt at the smaller size. For example, 20 inputs that reduce to 3
                // unique elements get a 64-slot table here, but only 8 are needed.
                if (chooseTableSize(uniqueCount) < tableSize / 2) {
                    return construct(uniqueCount, elements);
                }
                // The array is trimmed only when less than three quarters of it is used. For [a,
                // b, a] the limit is 1 + 0 = 1, so with 2 unique elements the length-3 array is
                // kept with a null tail.
                if (uniqueCount < (elements.length >> 1) + (elements.length >> 2)) {
                    elements = Arrays.copyOf(elements, uniqueCount);
                }
                return new RegularImmutableSet<E>(hashSum, mask, uniqueCount, elements, table);
            }
        }
    }

    public static <E> ImmutableSet<E> copyOf(final Set<? extends E> set) {
        if (set instanceof ImmutableSet && !(set instanceof SortedSet)) {
            final ImmutableSet<E> immutableSet = (ImmutableSet<E>)(ImmutableSet<?>)set;
            // A partial view is copied even when it is immutable; any other unsorted ImmutableSet
            // is returned as it is.
            if (!immutableSet.isPartialView()) {
                return immutableSet;
            }
        }
        final Object[] array = set.toArray();
        return construct(array.length, array);
    }

    public ImmutableList<E> createAsList() {
        final Object[] array = this.toArray();
        return ImmutableList.create(array.length, array);
    }

    public static final class Builder<E> extends ImmutableCollection.ArrayBuilder<E>
    {
        @Override
        public final ImmutableCollection.ElementBuilder add(final Object o) {
            // rejects null elements
            o.getClass();
            this.addElement(o);
            return this;
        }

        public final void addUnchecked(final Object o) {
            // Rejects null in the same way as add, but does not return the builder for chaining.
            o.getClass();
            this.addElement(o);
        }

        public final ImmutableSet<E> build() {
            switch (this.size) {
                default: {
                    final ImmutableSet<E> result = ImmutableSet.construct(this.size, (Object[]) this.elements);
                    // construct reorders the builder's shared elements array in place and may keep
                    // it as the new set's storage. So size is set to the unique count, and
                    // forceCopy is set, before any further adds.
                    this.size = result.size();
                    this.forceCopy = true;
                    return result;
                }
                case 0: {
                    // An empty builder returns the shared empty set and leaves its own state
                    // unchanged.
                    return (ImmutableSet<E>) RegularImmutableSet.EMPTY;
                }
                case 1: {
                    final Object o = this.elements[0];
                    Objects.requireNonNull(o);
                    return new SingletonImmutableSet<E>((E) o);
                }
            }
        }
    }
}
