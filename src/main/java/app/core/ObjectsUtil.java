package app.core;

/**
 * Null-safe equality (Guava's Objects.equal), as CompactHashing calls it.
 */
public abstract class ObjectsUtil extends ObjectUtils {
}
