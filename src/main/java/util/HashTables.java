package util;

import app.core.CompactHashing;

/**
 * The bucket-table helpers of app.core.CompactHashing, under the names CompactHashMap calls.
 */
public abstract class HashTables extends CompactHashing {
    public static Object createTable(int buckets) {
        return newTable(buckets);
    }
}
