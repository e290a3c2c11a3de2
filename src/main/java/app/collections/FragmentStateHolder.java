/*
 * Copies the d field of the given source, cast to ReadyListener.
 */
package app.collections;

public final class FragmentStateHolder {

    public final ReadyListener state;

    public FragmentStateHolder(androidx.fragment.app.e_2 source) {
        this.state = (ReadyListener) source.d;
    }
}
