/*
 * Read-only set whose contains probes a table of the elements by their smeared hash, while
 * iteration and size use a separate, ordered elements array. hashCode, mask and size are computed
 * by whoever builds the set and are kept exactly as given.
 */
package immutable;

import app.util.Collections2;

import com.google.common.collect.UnmodifiableIterator;

import java.util.NoSuchElementException;

/**
 * Set of two or more elements (or none, EMPTY), found through an open-addressed hash table of
 * mask + 1 slots. The elements keep the order in which they were first added.
 */
public final class RegularImmutableSet<E> extends ImmutableSet<E> {
    /**
     * The empty set has a zero-length table and elements array, mask 0 and hash 0.
     */
    public static final RegularImmutableSet<Object> EMPTY = new RegularImmutableSet<Object>(0, 0, 0, new Object[0], new Object[0]);

    public final int hashCode;
    public final int mask;
    public final int size;
    public final Object[] elements;
    public final Object[] table;

    public RegularImmutableSet(final int hashCode, final int mask, final int size, final Object[] elements, final Object[] table) {
        this.hashCode = hashCode;
        this.mask = mask;
        this.size = size;
        this.elements = elements;
        this.table = table;
    }

    @Override
    public boolean contains(final Object o) {
        // EMPTY has a zero-length table, where index i & 0 = 0 would throw, so it answers false
        // before probing. Null is not looked up.
        if (o == null || this.table.length == 0) {
            return false;
        }
        // The same probe sequence as ImmutableSet.construct: it ends at the first empty slot.
        for (int i = Collections2.smearedHash(o.hashCode()); ; ++i) {
            // The mask wraps the growing probe index back into the table. For example, mask 7 maps
            // index 9 to slot 1.
            final Object candidate = this.table[i & this.mask];
            if (candidate == null) {
                return false;
            }
            if (candidate.equals(o)) {
                return true;
            }
        }
    }

    @Override
    public int size() {
        return this.size;
    }

    @Override
    public int hashCode() {
        // The stored value is returned as given and is not recomputed from the elements.
        return this.hashCode;
    }

    @Override
    public boolean isPartialView() {
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public UnmodifiableIterator<E> createIterator() {
        return new UnmodifiableIterator<E>() {
            private int index;

            @Override
            public boolean hasNext() {
                // Walks the elements array in order, up to size.
                return this.index < RegularImmutableSet.this.size;
            }

            @Override
            public E next() {
                if (!this.hasNext()) {
                    throw new NoSuchElementException();
                }
                return (E) RegularImmutableSet.this.elements[this.index++];
            }
        };
    }
}
