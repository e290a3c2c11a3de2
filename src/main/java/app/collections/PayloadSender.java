/*
 * Sends log events through the transport runtime, serializing each with the encoding held in its
 * SenderConfig. The constructor initializes the runtime for the given context and builds a factory
 * for the CCT destination. It then wraps providers in lazy.Lazy holders, creating the JSON one
 * only when the destination lists a "json" encoding. onEvent takes the JSON sender for encoding 0
 * and the proto sender for any other value, fetching it with get() at send time.
 */
package app.collections;

import android.content.Context;

public final class PayloadSender implements EventListener {
    public final SenderConfig config;
    /**
     * Left null when the destination lacks a "json" encoding, which makes onEvent drop every
     * encoding-0 event.
     */
    public lazy.Lazy jsonSender;
    public final lazy.Lazy protoSender;

    public PayloadSender(Context context, SenderConfig senderConfig) {
        this.config = senderConfig;
        cct.CCTDestination destination = cct.CCTDestination.INSTANCE;
        runtime.TransportRuntime.initialize(context);
        factory.TransportFactory transport = runtime.TransportRuntime.getInstance().newFactory(destination);
        if (cct.CCTDestination.SUPPORTED_ENCODINGS.contains(new datatransport.Encoding("json"))) {
            provider.SwitchingProvider jsonProvider = new provider.SwitchingProvider(2, transport);
            this.jsonSender = new lazy.Lazy(jsonProvider);
        }
        this.protoSender = new lazy.Lazy(new provider.SwitchingProvider(3, transport));
    }

    @Override
    public final void onEvent(events.LogEvent event) {
        int islegacy = event.legacy;
        int encoding = this.config.encoding;
        datatransport.Priority priority = datatransport.Priority.VERY_LOW;
        datatransport.Priority DEFAULT = datatransport.Priority.DEFAULT;
        datatransport.Priority eventPriority;
        byte[] payload;
        if (encoding == 0) {
            lazy.Lazy lazySender = this.jsonSender;
            if (lazySender != null) {
                runtime.Transport sender = (runtime.Transport) lazySender.get();
                // A non-zero legacy flag sends at DEFAULT priority; zero sends at VERY_LOW.
                if (islegacy != 0) {
                    payload = event.toBytes(encoding);
                    eventPriority = DEFAULT;
                } else {
                    payload = event.toBytes(encoding);
                    eventPriority = priority;
                }
                datatransport.Event context = new datatransport.Event(payload, eventPriority);
                sender.send(context);
            }
            // Returns whether or not jsonSender exists, so an encoding-0 event never falls through
            // to protoSender.
            return;
        }
        runtime.Transport sender = (runtime.Transport) this.protoSender.get();
        if (islegacy != 0) {
            payload = event.toBytes(encoding);
            eventPriority = DEFAULT;
        } else {
            payload = event.toBytes(encoding);
            eventPriority = priority;
        }
        datatransport.Event eventContext = new datatransport.Event(payload, eventPriority);
        sender.send(eventContext);
    }
}
