package p4;

/** kotlin.ranges.IntRange under its R8 name: first..last with step 1; f is the empty range. */
public class c_2 extends a_2 {
    public static final c_2 f = new c_2(1, 0, 1);

    public c_2(int first, int last, int step) {
        super(first, last, step);
    }

    public final int getFirst() {
        return this.c;
    }

    public final int getLast() {
        return this.d;
    }

    public final boolean contains(int value) {
        return this.c <= value && value <= this.d;
    }

    @Override
    public String toString() {
        return this.c + ".." + this.d;
    }
}
