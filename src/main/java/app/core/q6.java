package app.core;

import java.io.Closeable;

/** kotlin.io.CloseableKt.closeFinally under its R8 name: what use { } does on the way out. */
public final class q6 {
    private q6() {
    }

    /**
     * Closes the resource. With a pending error a failure to close is added to it as suppressed;
     * without one it is thrown.
     */
    public static void a(Closeable closeable, Throwable cause) {
        if (closeable == null) {
            return;
        }
        if (cause == null) {
            try {
                closeable.close();
            } catch (Throwable closeError) {
                q6.<RuntimeException>rethrow(closeError);
            }
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeError) {
            cause.addSuppressed(closeError);
        }
    }

    /** Throws a checked close error unchanged, as Kotlin does, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void rethrow(Throwable error) throws T {
        throw (T) error;
    }
}
