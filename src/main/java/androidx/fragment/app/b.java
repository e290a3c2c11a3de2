package androidx.fragment.app;

/**
 * R8's merged task class (not androidx.fragment) that the ML Kit acceleration logger submits to
 * upload its pending events. Nothing in the app creates that logger, so it has no work to do here.
 */
public final class b implements Runnable {
    public final Object logger;
    public final Object context;

    public b(Object logger, Object context) {
        this.logger = logger;
        this.context = context;
    }

    @Override
    public void run() {
    }
}
