/*
 * Abstract single-char test; each subclass supplies its own matching rule.
 */
package app.core;

public abstract class CharPredicate {
    public abstract boolean test(char c);
}
