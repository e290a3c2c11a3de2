/*
 * Declares an empty abstract class with no fields, constructors or methods of its own.
 */
package app.collections;

public abstract class AbstractMarker {}
