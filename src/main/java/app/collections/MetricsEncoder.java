/*
 * Encodes a LifecycleStateHolder into an ObjectEncoderContext as three named fields carrying
 * protobuf tags 1 to 3. Only the third field holds data from the object.
 */
package app.collections;

import androidx.emoji2.text.t_2;
import app.encoding.BiConsumerCallback;
import app.encoding.FieldDescriptor;
import app.encoding.ObjectEncoderContext;
import java.io.IOException;
import java.util.HashMap;

public final class MetricsEncoder implements BiConsumerCallback {
    public static final MetricsEncoder INSTANCE = new MetricsEncoder();
    public static final FieldDescriptor NUM_SAMPLES_FIELD;
    public static final FieldDescriptor ERROR_CODE_FIELD;
    public static final FieldDescriptor METRIC_RESULTS_FIELD;

    static {
        // Each descriptor joins a field name with a value that t_2 builds from a ProtobufTag,
        // numbered 1, 2 and 3 in declaration order.
        HashMap numSamplesMap = t_2.n(Protobuf.class, new ProtobufTag(1));
        NUM_SAMPLES_FIELD = new FieldDescriptor("numSamples", t_2.p(numSamplesMap));
        HashMap errorCodeMap = t_2.n(Protobuf.class, new ProtobufTag(2));
        ERROR_CODE_FIELD = new FieldDescriptor("errorCode", t_2.p(errorCodeMap));
        HashMap metricResultsMap = t_2.n(Protobuf.class, new ProtobufTag(3));
        METRIC_RESULTS_FIELD = new FieldDescriptor("metricResults", t_2.p(metricResultsMap));
    }

    @Override
    public final void encode(Object obj, Object config) throws IOException {
        // Wrong argument types throw ClassCastException here, before any field is added.
        LifecycleStateHolder lifecycleStateHolder = (LifecycleStateHolder) obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) config;
        // numSamples and errorCode are added as null on every call.
        objectEncoderContext.add(NUM_SAMPLES_FIELD, null);
        objectEncoderContext.add(ERROR_CODE_FIELD, null);
        objectEncoderContext.add(METRIC_RESULTS_FIELD, lifecycleStateHolder.state);
    }
}
