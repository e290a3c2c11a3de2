/*
 * Presents a window of another immutable list without copying it. It stores the backing list, an
 * offset and a length, and maps each index onto the backing list. The start index, end index and
 * backing array are resolved through the backing list.
 */
package app.core;

public final class ImmutableSubList extends ImmutableListBase {
    public final ImmutableListBase backing;
    public final transient int length;
    public final transient int offset;

    public ImmutableSubList(ImmutableListBase list, int offset, int length) {
        this.backing = list;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final int getEndIndex() {
        return this.backing.getStartIndex() + this.offset + this.length;
    }

    @Override
    public final Object get(int index) {
        // The index is checked against length, not against the backing list's size, before the
        // offset is added.
        IndexChecks.checkElementIndex(index, this.length);
        return this.backing.get(index + this.offset);
    }

    @Override
    public final int getStartIndex() {
        return this.backing.getStartIndex() + this.offset;
    }

    @Override
    public final Object[] getBackingArray() {
        return this.backing.getBackingArray();
    }

    @Override
    public final ImmutableListBase subList(int fromIndex, int toIndex) {
        // A nested sublist is asked of the backing list directly: subList(1, 3) on a view at
        // offset 2 becomes backing.subList(3, 5) instead of wrapping this view.
        IndexChecks.checkPositionIndexes(fromIndex, toIndex, this.length);
        ImmutableListBase immutableListBase = this.backing;
        int start = this.offset;
        return immutableListBase.subList(fromIndex + start, toIndex + start);
    }

    @Override
    public final int size() {
        return this.length;
    }
}
