/*
 * Empty abstract class with no members; ContextFactory registers Payload225.INSTANCE under it.
 */
package app.collections;

public abstract class ConfigBase {}
