/*
 * Empty abstract class with no members; ContextFactory registers SingleTagAltEncoder under it.
 */
package app.collections;

public abstract class AbstractEncoderBaseE {}
