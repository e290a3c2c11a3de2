/*
 * Attaches exception as suppressed to throwable, doing nothing when both are the same object. A
 * JDK version of 19 or more, or an unknown one, uses addSuppressed directly; otherwise the
 * reflected method is used if present. Any throwable raised along the way is rethrown unchecked
 * through rethrow.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import java.lang.reflect.Method;

import jvm.JvmVersion;
import platform.SuppressedMethods;

public abstract class ThrowableUtils {
    public static void addSuppressedSafely(Throwable throwable, Throwable exception) {
        try {
            Intrinsics.checkNotNullParameter(throwable, "<this>");
            Intrinsics.checkNotNullParameter(exception, "exception");
            if (throwable != exception) {
                Integer num = JvmVersion.jdkVersion;
                if (num == null || num.intValue() >= 19) {
                    throwable.addSuppressed(exception);
                } else {
                    Method method = SuppressedMethods.addSuppressedMethod;
                    if (method != null) {
                        method.invoke(throwable, exception);
                    }
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable propagates unchanged.
        throw (T) thrown;
    }
}
