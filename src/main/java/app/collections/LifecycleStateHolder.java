/*
 * Copies the d field of the given source, cast to ReadyListener.
 */
package app.collections;

public final class LifecycleStateHolder {

    public final ReadyListener state;

    public LifecycleStateHolder(androidx.lifecycle.c0 source) {
        this.state = (ReadyListener) source.d;
    }
}
