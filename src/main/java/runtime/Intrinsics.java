package runtime;

/**
 * Kotlin's null checks (kotlin.jvm.internal.Intrinsics) under their short names: e checks a
 * parameter, d an expression value, b any value.
 */
public abstract class Intrinsics {
    public static void e(Object value, String paramName) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void d(Object value, String expression) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void b(Object value) {
        kotlin.jvm.internal.Intrinsics.checkNotNull(value);
    }
}
