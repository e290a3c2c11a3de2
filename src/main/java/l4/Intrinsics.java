package l4;

/**
 * kotlin.jvm.internal.Intrinsics, called under both its own method names and R8's short ones
 * (a areEqual, b checkNotNull, d checkNotNullExpressionValue, e checkNotNullParameter,
 * h throwUninitializedPropertyAccessException). The messages are Kotlin's.
 */
public class Intrinsics {
    protected Intrinsics() {
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static boolean a(Object first, Object second) {
        return areEqual(first, second);
    }

    public static void checkNotNull(Object object) {
        if (object == null) {
            throw sanitize(new NullPointerException());
        }
    }

    public static void checkNotNull(Object object, String message) {
        if (object == null) {
            throw sanitize(new NullPointerException(message));
        }
    }

    public static void b(Object object) {
        checkNotNull(object);
    }

    public static void b(Object object, String message) {
        checkNotNull(object, message);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        if (value == null) {
            throw sanitize(new NullPointerException(expression + " must not be null"));
        }
    }

    public static void checkExpressionNotNull(Object value, String expression) {
        checkNotNullExpressionValue(value, expression);
    }

    public static void d(Object value, String expression) {
        checkNotNullExpressionValue(value, expression);
    }

    public static void checkNotNullParameter(Object value, String paramName) {
        if (value == null) {
            StackTraceElement caller = callerOf();
            String where = caller == null ? "" : "method " + caller.getClassName() + "." + caller.getMethodName() + ", ";
            throw sanitize(new NullPointerException("Parameter specified as non-null is null: " + where + "parameter " + paramName));
        }
    }

    public static void checkParameterNotNull(Object value, String paramName) {
        checkNotNullParameter(value, paramName);
    }

    public static void e(Object value, String paramName) {
        checkNotNullParameter(value, paramName);
    }

    public static void throwUninitializedPropertyAccessException(String propertyName) {
        throw sanitize(new kotlin.UninitializedPropertyAccessException("lateinit property " + propertyName + " has not been initialized"));
    }

    public static void h(String propertyName) {
        throwUninitializedPropertyAccessException(propertyName);
    }

    /** The first frame outside the Intrinsics classes: the method whose parameter was null. */
    private static StackTraceElement callerOf() {
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            String name = element.getClassName();
            if (!name.equals(Thread.class.getName()) && !name.startsWith("l4.Intrinsics") && !name.equals(h_2.class.getName())) {
                return element;
            }
        }
        return null;
    }

    /** Drops the Intrinsics frames, so the trace starts at the failing caller as Kotlin's does. */
    private static <T extends Throwable> T sanitize(T throwable) {
        StackTraceElement[] trace = throwable.getStackTrace();
        int first = 0;
        while (first < trace.length && (trace[first].getClassName().equals(Intrinsics.class.getName()) || trace[first].getClassName().equals(h_2.class.getName()))) {
            first++;
        }
        throwable.setStackTrace(java.util.Arrays.copyOfRange(trace, first, trace.length));
        return throwable;
    }
}
