/*
 * Declares a callback that takes no arguments and returns nothing.
 */
package app.ui;

public interface ActionCallback {
    void run();
}
