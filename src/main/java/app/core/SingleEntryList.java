/*
 * A read-only, one-element list view over a shared array, whose sole element is values[offset].
 */
package app.core;

public class SingleEntryList extends bb {

    
    public final transient int length;
    public final transient Object[] values;
    public final transient int offset;


    public SingleEntryList(Object[] objArr, int i) {
        this.values = objArr;
        this.offset = i;
        this.length = 1;
    }

    @Override
    public final Object get(int i) {
        Checks.checkIndex(i, this.length);
        // Elements sit at even steps after offset; with length 1 only i = 0 passes the check, so
        // offset 4 reads values[4].
        int index = i + i + this.offset;
        Object element = values[index];
        // Dereferencing makes a null element throw NullPointerException.
        element.getClass();
        return element;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
