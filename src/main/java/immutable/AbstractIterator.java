package immutable;

import com.google.common.collect.UnmodifiableIterator;

import java.util.NoSuchElementException;

/**
 * Iterator whose subclass computes each element in computeNext(). computeNext() sets state to 3
 * when there are no more elements; its result is then ignored.
 */
public abstract class AbstractIterator<T> extends UnmodifiableIterator<T> {
    /**
     * 0 = an element is ready, 1 = not computed yet, 2 = computing, 3 = done.
     */
    public int state = 1;
    public T next;

    public abstract T computeNext();

    @Override
    public final boolean hasNext() {
        if (this.state == 2) {
            throw new IllegalStateException();
        }
        if (this.state == 0) {
            return true;
        }
        if (this.state == 3) {
            return false;
        }
        this.state = 2;
        this.next = this.computeNext();
        if (this.state == 3) {
            return false;
        }
        this.state = 0;
        return true;
    }

    @Override
    public final T next() {
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        }
        this.state = 1;
        final T result = this.next;
        this.next = null;
        return result;
    }
}
