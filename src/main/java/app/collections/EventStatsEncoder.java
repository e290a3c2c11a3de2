/*
 * Writes the logEventKey, eventCount and inferenceDurationStats fields of a PageChangeListener
 * into an EncoderContext. The FieldSpecs are built once in the static block with tags 1, 2 and 3
 * in that order, and encode adds each value under its spec.
 */
package app.collections;

import androidx.emoji2.text.t_2;
import encoding.BiConsumerCallback;
import encoding.EncoderContext;
import encoding.FieldSpec;

import java.io.IOException;
import java.util.HashMap;

public final class EventStatsEncoder implements BiConsumerCallback {
    public static final EventStatsEncoder INSTANCE = new EventStatsEncoder();
    public static final FieldSpec logEventKeyField;
    public static final FieldSpec eventCountField;
    public static final FieldSpec inferenceDurationStatsField;

    static {
        HashMap logEventKeyTags = t_2.n(ProtoField.class, new ProtobufTagImpl(1));
        logEventKeyField = new FieldSpec("logEventKey", t_2.p(logEventKeyTags));
        HashMap eventCountTags = t_2.n(ProtoField.class, new ProtobufTagImpl(2));
        eventCountField = new FieldSpec("eventCount", t_2.p(eventCountTags));
        HashMap inferenceDurationStatsTags = t_2.n(ProtoField.class, new ProtobufTagImpl(3));
        inferenceDurationStatsField = new FieldSpec("inferenceDurationStats", t_2.p(inferenceDurationStatsTags));
    }

    @Override
    public final void encode(Object obj, Object context) throws IOException {
        PageChangeListener value = (PageChangeListener) obj;
        EncoderContext objectEncoderContext = (EncoderContext) context;
        objectEncoderContext.add(logEventKeyField, value.logEventKey);
        objectEncoderContext.add(eventCountField, value.eventCount);
        objectEncoderContext.add(inferenceDurationStatsField, value.inferenceDurationStats);
    }
}
