// Stand-in for the immutable list ML Kit returns landmarks in (obfuscated as s2.w_2; ML Kit is
// only in Google's Maven repository). f is the size.
package s2;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public final class w_2 extends AbstractList<Object> {
    private final ArrayList<Object> items;
    public final int f;

    public w_2(List<?> items) {
        this.items = new ArrayList<>(items);
        this.f = this.items.size();
    }

    @Override
    public Object get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return f;
    }
}
