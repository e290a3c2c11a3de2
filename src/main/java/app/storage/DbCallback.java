/*
 * Callback that supplies a database name and receives onCreate with an i0.b.
 */
package app.storage;

public interface DbCallback {
    String getName();

    void onCreate(i0.b db);
}
