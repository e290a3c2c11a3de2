package androidx.fragment.app;

import java.util.LinkedHashMap;

/**
 * R8's merged holder (not androidx.fragment): with (tag, value) it holds a value in d, e.g. the
 * decoded PCM float[]; with (tag) alone it is a header map that h() fills, kept in d.
 */
public final class e_2 {
    public final Object d;
    public final int tag;

    public e_2(int tag, Object d) {
        this.tag = tag;
        this.d = d;
    }

    public e_2(int tag) {
        this.tag = tag;
        this.d = new LinkedHashMap();
    }

    /** Adds a header; a later value for the same name replaces the earlier one. */
    public final void h(String name, String value) {
        ((LinkedHashMap) this.d).put(name, value);
    }
}
