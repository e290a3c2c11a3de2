package util;

import app.core.ObjectUtils;

/**
 * Null-safe equality (Guava's Objects.equal), as CompactHashMap calls it.
 */
public abstract class Equality extends ObjectUtils {
}
