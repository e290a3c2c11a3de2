package app.core;

/**
 * Guava's ImmutableSet; f copies the elements into an array and returns how many it wrote.
 */
public abstract class wa extends AbstractEntrySet {
    public abstract int f(Object[] array);

    @Override
    public int copyInto(Object[] other) {
        return f(other);
    }
}
