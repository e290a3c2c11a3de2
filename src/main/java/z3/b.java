package z3;

import java.io.Serializable;

/** kotlin.Pair under its R8 name: first in c, second in d. */
public class b implements Serializable {
    public final Object c;
    public final Object d;

    public b(Object first, Object second) {
        this.c = first;
        this.d = second;
    }

    public final Object a() {
        return this.c;
    }

    public final Object b() {
        return this.d;
    }

    public final Object component1() {
        return this.c;
    }

    public final Object component2() {
        return this.d;
    }

    public final Object getFirst() {
        return this.c;
    }

    public final Object getSecond() {
        return this.d;
    }

    /** The same pair as a kotlin.Pair, for Kotlin code that destructures it. */
    public final kotlin.Pair toKotlin() {
        return new kotlin.Pair(this.c, this.d);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof b)) {
            return false;
        }
        b pair = (b) other;
        return java.util.Objects.equals(this.c, pair.c) && java.util.Objects.equals(this.d, pair.d);
    }

    public int hashCode() {
        return (this.c == null ? 0 : this.c.hashCode()) * 31 + (this.d == null ? 0 : this.d.hashCode());
    }

    public String toString() {
        return "(" + this.c + ", " + this.d + ')';
    }
}
