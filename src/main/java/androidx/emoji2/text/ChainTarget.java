package androidx.emoji2.text;

import java.util.HashMap;

/**
 * The firebase-encoders descriptor helpers of {@link t_2} under readable names (describe = m,
 * withTag = q, register = u, unsupported = g). Static initializers call them, so they never throw.
 */
public final class ChainTarget {
    private ChainTarget() {
    }

    public static HashMap describe(Class annotationType, Object annotation) {
        return t_2.m(annotationType, annotation);
    }

    public static Object withTag(HashMap properties, int tag) {
        return t_2.q(properties, tag);
    }

    public static void register(HashMap properties) {
        t_2.u(properties);
    }

    public static RuntimeException unsupported(Object value) {
        return t_2.g(value);
    }
}
