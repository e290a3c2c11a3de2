package app.collections;

/**
 * Gson's JsonElement: a node of a parsed JSON tree.
 */
public abstract class DataNode {
}
