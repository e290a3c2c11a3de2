/*
 * Keeps one FirelogEventResult per event key: the first request for a key creates it, and later
 * ones return that same instance.
 */
package app.firelog;

import java.util.HashMap;

/** A lazily filled cache of one FirelogEventResult per event. */
public final class FirelogEventCacheFactory {
    private final HashMap<Object, FirelogEventResult> results = new HashMap<>();

    public FirelogEventCacheFactory(int tag) {
    }

    /**
     * Synchronized, so two threads asking for a new event at once share one result instead of each
     * creating one.
     */
    public final synchronized Object get(Object event) {
        FirelogEventResult result = this.results.get(event);
        if (result == null) {
            result = new FirelogEventResult();
            this.results.put(event, result);
        }
        return result;
    }
}
