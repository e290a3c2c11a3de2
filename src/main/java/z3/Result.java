package z3;

import java.io.Serializable;

/**
 * kotlin.Result boxed: value holds either the result or a {@link Failure}. kotlin.Result itself
 * cannot be unboxed from Java (its field is private and its methods are named -impl).
 */
public class Result implements Serializable {
    public final Object value;

    public Result(Object value) {
        this.value = value;
    }

    /** exceptionOrNull of a boxed value. */
    public static Throwable exceptionOf(Object value) {
        return value instanceof Failure ? ((Failure) value).exception : null;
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
