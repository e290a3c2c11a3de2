/*
 * Static facade over Kotlin's Intrinsics: each method forwards its arguments unchanged, so
 * failures surface as the exceptions Kotlin-compiled code raises.
 */
package internal;

import kotlin.jvm.internal.Intrinsics;

/** Kotlin's null and equality checks under the names the auth tasks call; each delegates to Intrinsics. */
public final class Checks {
    private Checks() {
    }

    /**
     * Throws when value is null, naming paramName in the message.
     */
    public static void checkParamNotNull(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void checkValueNotNull(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    /**
     * Always throws, reporting a lateinit property that was read before it was assigned.
     */
    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    /**
     * Null-safe equality: two nulls are equal, otherwise first.equals(second) decides.
     */
    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
