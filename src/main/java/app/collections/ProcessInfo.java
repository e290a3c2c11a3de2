/*
 * Keeps one string taken from the source's b field when built.
 */
package app.collections;

import kotlinx.coroutines.internal.q_2;

public final class ProcessInfo {

    public final String value;

    public ProcessInfo(q_2 source) {
        this.value = source.b;
    }
}
