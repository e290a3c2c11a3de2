/*
 * Singleton d_2 whose method a throws whatever t_2.g builds from the instance; its static block
 * passes a two-level t_2.m/t_2.q nesting to t_2.u.
 */
package app.core;

import androidx.emoji2.text.t_2;
import b3.d_2;

public final class ThrowingStubTwo implements d_2 {
    public static final ThrowingStubTwo INSTANCE = new ThrowingStubTwo();

    static {
        t_2.u(t_2.m(FieldTag.class,
                t_2.q(t_2.m(FieldTag.class, new TagValue(1)), 2)));
    }

    @Override
    public final void a(Object instance, Object value) {
        throw t_2.g(instance);
    }
}
