package androidx.lifecycle;

/**
 * R8's merged class (not androidx.lifecycle) used by the ML Kit acceleration logger, which
 * nothing in the app creates: as a request it carries its headers in d; as the event logger its
 * r() sends an event, which this build does not report anywhere.
 */
public final class c0 {
    public final Object d;

    public c0(Object d) {
        this.d = d;
    }

    /** Logs an event; there is no telemetry endpoint here, so nothing is sent. */
    public final void r(Object reason, Object event) {
    }
}
