/*
 * An iterator over exactly one element: hasNext is true until next has been called once, and any
 * later call to next throws NoSuchElementException.
 */
package immutable;

import com.google.common.collect.UnmodifiableIterator;

import java.util.NoSuchElementException;

public final class SingletonIterator extends UnmodifiableIterator<Object> {
    public final Object element;
    /**
     * Starts false; it is set only by the first next call and is never reset, so each instance can
     * be iterated only once.
     */
    public boolean consumed;

    public SingletonIterator(final Object element) {
        this.element = element;
    }

    @Override
    public final boolean hasNext() {
        return !this.consumed;
    }

    @Override
    public final Object next() {
        if (this.consumed) {
            throw new NoSuchElementException();
        }
        this.consumed = true;
        return this.element;
    }
}
