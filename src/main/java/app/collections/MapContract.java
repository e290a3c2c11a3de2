package app.collections;

/**
 * A multimap: each key maps to a collection of values (Guava's Multimap).
 */
public interface MapContract {
}
