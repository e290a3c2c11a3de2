package z3;

import java.io.Serializable;

/**
 * kotlin.Result boxed: value holds either the result or a {@link Failure}. kotlin.Result itself
 * cannot be unboxed from Java (its field is private and its methods are named -impl). c is the
 * same value under R8's name, used through {@link d_2}.
 */
public class Result implements Serializable {
    public final Object value;
    public final Object c;

    public Result(Object value) {
        this.value = value;
        this.c = value;
    }

    /** exceptionOrNull of a boxed value. */
    public static Throwable a(Object value) {
        return value instanceof Failure ? ((Failure) value).exception : null;
    }

    /** The same as a(value), under the name the auth tasks call. */
    public static Throwable exceptionOf(Object value) {
        return a(value);
    }

    public boolean equals(Object other) {
        return other instanceof Result && java.util.Objects.equals(this.value, ((Result) other).value);
    }

    public int hashCode() {
        return this.value == null ? 0 : this.value.hashCode();
    }

    public String toString() {
        return this.value instanceof Failure ? this.value.toString() : "Success(" + this.value + ')';
    }
}
