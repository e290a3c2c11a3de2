package app.core;

import java.util.Map;

/**
 * Guava's ImmutableMap, as the key set view holds it.
 */
public interface cb extends Map {
}
