package iteration;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An iterator that works out its elements one at a time (Kotlin's AbstractIterator, with its state
 * open to subclasses): computeNext() either stores the next element in nextValue and sets state to
 * 1, or sets state to 2 when there are no more.
 */
public abstract class ComputingIterator implements Iterator {
    /** 0: not computed yet, 1: nextValue holds the next element, 2: done, 3: computing. */
    public int state;
    public Object nextValue;

    public abstract void computeNext();

    @Override
    public boolean hasNext() {
        switch (this.state) {
            case 1:
                return true;
            case 2:
                return false;
            case 3:
                throw new IllegalArgumentException("Failed requirement.");
            default:
                this.state = 3;
                computeNext();
                if (this.state == 3) {
                    // computeNext neither produced an element nor said it was done.
                    this.state = 2;
                    throw new IllegalStateException("computeNext() set no state");
                }
                return this.state == 1;
        }
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        this.state = 0;
        Object value = this.nextValue;
        this.nextValue = null;
        return value;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
