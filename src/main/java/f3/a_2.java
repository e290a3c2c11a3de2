package f3;

/**
 * firebase-components' Provider: supplies an instance (or set of instances) on get().
 */
public interface a_2 {
    Object get();
}
