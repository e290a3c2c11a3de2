/*
 * Sends the list's array hooks to overridable methods with their own names. The defaults give no
 * backing array and throw for the start and end indexes, so a subclass that keeps an array
 * overrides all three.
 */
package app.collections;

import app.core.ImmutableListBase;

/**
 * Guava's ImmutableList with its array accessors under their own names.
 */
public abstract class BaseImmutableList extends ImmutableListBase {
    public Object[] internalArray() {
        return null;
    }

    public int internalArrayStart() {
        throw new UnsupportedOperationException();
    }

    public int internalLength() {
        throw new UnsupportedOperationException();
    }

    public int copyIntoArray(Object[] dst) {
        // Uses the inherited copy unless a subclass overrides this hook.
        return super.copyInto(dst);
    }

    @Override
    public final Object[] getBackingArray() {
        // The final accessors only forward, so subclasses change behaviour through the hooks
        // above.
        return internalArray();
    }

    @Override
    public final int getStartIndex() {
        return internalArrayStart();
    }

    @Override
    public final int getEndIndex() {
        return internalLength();
    }

    @Override
    public final int copyInto(Object[] other) {
        return copyIntoArray(other);
    }
}
