package app.core;

/**
 * Guava's ImmutableList as the set views see it; f copies the elements into an array.
 */
public abstract class bb extends ImmutableListBase {
    public int f(Object[] array) {
        return copyInto(array);
    }
}
