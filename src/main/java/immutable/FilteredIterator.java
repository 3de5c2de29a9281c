/*
 * An iterator that yields only the source elements the predicate accepts, in source order, and
 * computes each one lazily when the base iterator asks for it.
 */
package immutable;

import java.util.Iterator;

import com.google.common.base.Predicate;

public final class FilteredIterator extends AbstractIterator<Object> {
    public final Iterator iterator;
    public final Predicate predicate;

    public FilteredIterator(final Iterator iterator, final Predicate predicate) {
        this.iterator = iterator;
        this.predicate = predicate;
    }

    @Override
    public final Object computeNext() {
        // Each call consumes source elements up to and including the first accepted one; rejected
        // elements are discarded and never returned later.
        while (this.iterator.hasNext()) {
            final Object next = this.iterator.next();
            if (this.predicate.apply(next)) {
                return next;
            }
        }
        // source exhausted
        this.state = 3;
        // The null return goes together with state 3, so null is not a value this iterator yields.
        return null;
    }
}
