/*
 * Empty abstract base class with only a public no-argument constructor.
 */
package app.collections;

public abstract class AbstractOptions {
    public AbstractOptions() {
    }
}
