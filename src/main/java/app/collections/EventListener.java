/*
 * Declares one callback that receives each LogEvent sent to a listener.
 */
package app.collections;

import events.LogEvent;

public interface EventListener {
    void onEvent(LogEvent event);
}
