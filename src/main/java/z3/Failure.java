package z3;

import java.io.Serializable;

/**
 * kotlin.Result.Failure: the boxed error of a failed Result. c_2 (its R8 name) extends it, so
 * "instanceof Failure" holds for both.
 */
public class Failure implements Serializable {
    public final Throwable exception;
    public final Throwable c;

    public Failure(Throwable exception) {
        this.exception = exception;
        this.c = exception;
    }

    public boolean equals(Object other) {
        return other instanceof Failure && java.util.Objects.equals(this.exception, ((Failure) other).exception);
    }

    public int hashCode() {
        return this.exception == null ? 0 : this.exception.hashCode();
    }

    public String toString() {
        return "Failure(" + this.exception + ')';
    }
}
