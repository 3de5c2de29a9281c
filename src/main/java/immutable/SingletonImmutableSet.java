/*
 * Read-only set of one element, where contains, hashCode and iteration all go to that element.
 */
package immutable;

import com.google.common.collect.UnmodifiableIterator;

/**
 * Set of exactly one element.
 */
public final class SingletonImmutableSet<E> extends ImmutableSet<E> {
    public final E element;

    public SingletonImmutableSet(final E element) {
        this.element = element;
    }

    @Override
    public boolean contains(final Object o) {
        return this.element.equals(o);
    }

    @Override
    public int size() {
        return 1;
    }

    @Override
    public int hashCode() {
        // This matches the Set contract, because the sum of the hash codes of a one-element set is
        // that element's hash code.
        return this.element.hashCode();
    }

    @Override
    public boolean isPartialView() {
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public UnmodifiableIterator<E> createIterator() {
        return (UnmodifiableIterator<E>) (UnmodifiableIterator<?>) new SingletonIterator(this.element);
    }
}
