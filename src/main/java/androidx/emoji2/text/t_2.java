package androidx.emoji2.text;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * R8's merged outline class that landed in this borrowed package (it is not emoji2). Two groups:
 * string concatenation (h, i, j, k, l, x), and the firebase-encoders field-descriptor helpers
 * (g, m, n, p, q, r, u) that the encoder classes call from their static initializers, so they
 * never throw.
 */
public final class t_2 {
    private t_2() {
    }

    /** s1 + a + s2 + b, e.g. ("This template has ", " slots: used the first ") → "This template has 5 slots: used the first 3". */
    public static String h(int a, int b, String s1, String s2) {
        return s1 + a + s2 + b;
    }

    /** s + n. */
    public static String i(int n, String s) {
        return s + n;
    }

    /** a + n + b. */
    public static String j(String a, int n, String b) {
        return a + n + b;
    }

    /** a + b. */
    public static String k(String a, String b) {
        return a + b;
    }

    /** a + b + c. */
    public static String l(String a, String b, String c) {
        return a + b + c;
    }

    /** a + b + c. */
    public static String x(String a, String b, String c) {
        return a + b + c;
    }

    /** The error an encoder throws for a value it has no encoder for. */
    public static RuntimeException g(Object value) {
        return new RuntimeException("Couldn't find encoder for type " + (value == null ? "null" : value.getClass().getCanonicalName()));
    }

    /** Starts a descriptor's properties: {annotationType → annotation}. */
    public static HashMap m(Class annotationType, Object annotation) {
        HashMap properties = new HashMap();
        properties.put(annotationType, annotation);
        return properties;
    }

    /** The same as {@link #m}. */
    public static HashMap n(Class annotationType, Object annotation) {
        return m(annotationType, annotation);
    }

    /** The finished, read-only properties. */
    public static Map p(HashMap properties) {
        return Collections.unmodifiableMap(new HashMap(properties));
    }

    /** A property for the next field: the properties so far and its tag. */
    public static Object q(HashMap properties, int tag) {
        return new Tagged(properties, tag);
    }

    /** The same as {@link #q}. */
    public static Object r(HashMap properties, int tag) {
        return q(properties, tag);
    }

    /** Registers a finished descriptor; the encoders here keep no registry, so nothing is kept. */
    public static void u(HashMap properties) {
    }

    /** A field's properties together with its protobuf tag. */
    public static final class Tagged {
        public final Map properties;
        public final int tag;

        Tagged(Map properties, int tag) {
            this.properties = properties;
            this.tag = tag;
        }

        public String toString() {
            return "@Tag(" + this.tag + ")" + this.properties;
        }
    }
}
