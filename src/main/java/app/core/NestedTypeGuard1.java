/*
 * One shared INSTANCE implements b3.d_2, and its a method ignores src and throws the result of
 * androidx.emoji2.text.t_2.g(dest), so it never returns normally.
 */
package app.core;

public final class NestedTypeGuard1 implements b3.d_2 {
    public static final NestedTypeGuard1 INSTANCE = new NestedTypeGuard1();

    static {
        // Runs once when the class loads, wrapping ProtobufTagImpl(1) with Marker.class at numbers
        // 1 to 3.
        Class<Marker> cls = Marker.class;
        androidx.emoji2.text.t_2.u(androidx.emoji2.text.t_2.m(Marker.class, androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(cls, androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(cls, new ProtobufTagImpl(1)), 2)), 3)));
    }

    @Override
    public final void a(Object dest, Object src) {
        throw androidx.emoji2.text.t_2.g(dest);
    }
}
