package immutable;

import com.google.common.collect.UnmodifiableIterator;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

/**
 * Base for read-only collections: every mutator throws UnsupportedOperationException.
 */
public abstract class ImmutableCollection<E> extends AbstractCollection<E> implements Serializable {

    public abstract UnmodifiableIterator<E> createIterator();

    /**
     * True when this collection is a view of a larger structure (a map's keys or entries).
     */
    public abstract boolean isPartialView();

    @Override
    public Iterator<E> iterator() {
        return this.createIterator();
    }

    public ImmutableList<E> asList() {
        final Object[] array = this.toArray();
        return ImmutableList.create(array.length, array);
    }

    @Override
    @Deprecated
    public final boolean add(final E e) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final boolean remove(final Object o) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final boolean addAll(final Collection<? extends E> c) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final boolean removeAll(final Collection<?> c) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final boolean retainAll(final Collection<?> c) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    /**
     * A builder that collects elements.
     */
    public abstract static class ElementBuilder {

        public abstract ElementBuilder add(Object o);

        /**
         * The capacity to grow an array of oldCapacity to so that it holds minCapacity: one and a
         * half times the old one (plus one), at least minCapacity, at most Integer.MAX_VALUE.
         */
        public static int grow(final int oldCapacity, final int minCapacity) {
            if (minCapacity < 0) {
                throw new AssertionError("cannot store more than MAX_VALUE elements");
            }
            int newCapacity = oldCapacity + (oldCapacity >> 1) + 1;
            if (newCapacity < minCapacity) {
                newCapacity = Integer.highestOneBit(minCapacity - 1) << 1;
            }
            if (newCapacity < 0) {
                newCapacity = Integer.MAX_VALUE;
            }
            return newCapacity;
        }
    }

    /**
     * A builder that keeps its elements in an array. After build() has handed the array on,
     * forceCopy makes the next addition copy it first.
     */
    public abstract static class ArrayBuilder<E> extends ElementBuilder {
        public Object[] elements = new Object[4];
        public int size;
        public boolean forceCopy;

        public final void addElement(final Object o) {
            final int needed = this.size + 1;
            if (this.elements.length < needed) {
                this.elements = Arrays.copyOf(this.elements, grow(this.elements.length, needed));
                this.forceCopy = false;
            } else if (this.forceCopy) {
                this.elements = this.elements.clone();
                this.forceCopy = false;
            }
            this.elements[this.size++] = o;
        }
    }
}
