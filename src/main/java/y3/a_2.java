package y3;

/**
 * javax.inject.Provider: supplies an instance on each get().
 */
public interface a_2 {
    Object get();
}
