/*
 * Singleton d_2 whose method a throws the result of t_2.g for the given instance, ignoring the
 * value. Its static block hands t_2.u a five-level nesting of t_2.m and t_2.q over FieldTag,
 * numbered 2 to 5.
 */
package app.core;

import androidx.emoji2.text.t_2;
import b3.d_2;

public final class ThrowingStubOne implements d_2 {
    public static final ThrowingStubOne INSTANCE = new ThrowingStubOne();

    static {
        t_2.u(t_2.m(FieldTag.class,
                t_2.q(t_2.m(FieldTag.class,
                t_2.q(t_2.m(FieldTag.class,
                t_2.q(t_2.m(FieldTag.class,
                t_2.q(t_2.m(FieldTag.class, new TagValue(1)), 2)), 3)), 4)), 5)));
    }

    @Override
    public final void a(Object instance, Object value) {
        throw t_2.g(instance);
    }
}
