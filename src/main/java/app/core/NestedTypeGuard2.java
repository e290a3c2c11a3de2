/*
 * One shared INSTANCE implements b3.d_2, and its a method ignores src and throws the result of
 * androidx.emoji2.text.t_2.g(dest), so it never returns normally.
 */
package app.core;

public final class NestedTypeGuard2 implements b3.d_2 {
    public static final NestedTypeGuard2 INSTANCE = new NestedTypeGuard2();

    static {
        // Runs once on class load, with two levels: numbers 1 and 2.
        androidx.emoji2.text.t_2.u(androidx.emoji2.text.t_2.m(Marker.class, androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(Marker.class, new ProtobufTagImpl(1)), 2)));
    }

    @Override
    public final void a(Object dest, Object src) {
        throw androidx.emoji2.text.t_2.g(dest);
    }
}
