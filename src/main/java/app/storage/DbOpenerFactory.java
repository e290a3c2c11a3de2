/*
 * Creates a Database from the given g0.c_2 value.
 */
package app.storage;

public interface DbOpenerFactory {
    Database create(g0.c_2 config);
}
