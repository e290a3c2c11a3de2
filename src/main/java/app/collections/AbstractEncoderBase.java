/*
 * Empty abstract class with no members; ContextFactory registers ThrowHandlerMid under it.
 */
package app.collections;

public abstract class AbstractEncoderBase {}
