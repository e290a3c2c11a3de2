/*
 * Declares an empty abstract type with no fields or methods.
 */
package app.collections;

public abstract class AbstractEventHeader {
}
