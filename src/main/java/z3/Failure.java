/*
 * Wraps the Throwable of a failed Result. Two Failures are equal when their exceptions are equal
 * by equals, or both null; hashCode follows the exception, with null hashing to 0.
 */
package z3;

import java.io.Serializable;

/** kotlin.Result.Failure: the boxed error of a failed Result. */
public class Failure implements Serializable {
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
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
