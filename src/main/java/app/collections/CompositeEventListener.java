/*
 * Forwards one LogEvent to every listener in a list, in list order; the constructor seeds that
 * list with a single PayloadSender built from the context and sender config.
 */
package app.collections;

import android.content.Context;

import events.LogEvent;

import java.util.ArrayList;

public final class CompositeEventListener implements EventListener {
    public final ArrayList listeners = new ArrayList<>();

    public CompositeEventListener(Context context, SenderConfig configSettings) {
        this.listeners.add(new PayloadSender(context, configSettings));
    }

    @Override
    public final void onEvent(LogEvent event) {
        ArrayList listeners = this.listeners;
        // Size is read once before the loop, so listeners appended during dispatch are not called
        // in this pass.
        int size = listeners.size();
        int i = 0;
        while (i < size) {
            Object listener = listeners.get(i);
            i++;
            ((EventListener) listener).onEvent(event);
        }
    }
}
