/*
 * Wraps a List in a read-only view and exposes it both as a List and as an ImmutableCollection.
 * create builds one over the first length slots of a shared array. Every read, search, iteration
 * and sublist call goes to the wrapped view, and every mutator throws
 * UnsupportedOperationException.
 */
package immutable;

import com.google.common.collect.UnmodifiableIterator;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

/**
 * Read-only list over the first size slots of an array.
 */
public class ImmutableList<E> extends ImmutableCollection<E> implements List<E>, RandomAccess {
    /**
     * An unmodifiable view of the given list, so changes made to the backing list or array still
     * show through it.
     */
    public final List<E> list;

    public ImmutableList(final List<E> list) {
        this.list = Collections.unmodifiableList(list);
    }

    /**
     * The array is shared, not copied: the caller must not change it afterwards.
     */
    @SuppressWarnings("unchecked")
    public static <E> ImmutableList<E> create(final int length, final Object[] array) {
        // Example: length 2 over an array of four slots gives a list of the first two elements,
        // and the array's later slots are never seen.
        return new ImmutableList<E>((List<E>) Arrays.asList(array).subList(0, length));
    }

    @Override
    public UnmodifiableIterator<E> createIterator() {
        final ListIterator<E> iterator = this.list.listIterator();
        // Adapts the view's list iterator to the UnmodifiableIterator that the base class's
        // iterator() returns.
        return new UnmodifiableIterator<E>() {
            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public E next() {
                return iterator.next();
            }
        };
    }

    @Override
    public boolean isPartialView() {
        return false;
    }

    @Override
    public ImmutableList<E> asList() {
        // This is already a list, so there is no copy through toArray as in the base class.
        return this;
    }

    @Override
    public int size() {
        return this.list.size();
    }

    @Override
    public E get(final int index) {
        return this.list.get(index);
    }

    @Override
    public int indexOf(final Object o) {
        return this.list.indexOf(o);
    }

    @Override
    public int lastIndexOf(final Object o) {
        return this.list.lastIndexOf(o);
    }

    @Override
    public ListIterator<E> listIterator() {
        return this.list.listIterator();
    }

    @Override
    public ListIterator<E> listIterator(final int index) {
        return this.list.listIterator(index);
    }

    @Override
    public List<E> subList(final int fromIndex, final int toIndex) {
        // The sublist is wrapped again so that it stays read-only and keeps this class's
        // behaviour.
        return new ImmutableList<E>(this.list.subList(fromIndex, toIndex));
    }

    @Override
    public boolean equals(final Object o) {
        // Equality and hash follow the List contract of the wrapped view, so this equals any list
        // with the same elements in the same order.
        return this.list.equals(o);
    }

    @Override
    public int hashCode() {
        return this.list.hashCode();
    }

    @Override
    @Deprecated
    public final boolean addAll(final int index, final Collection<? extends E> c) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final E set(final int index, final E element) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final void add(final int index, final E element) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final E remove(final int index) {
        throw new UnsupportedOperationException();
    }
}
