/*
 * Writes an ErrorStats into an EncoderContext as five named fields. The static block runs once at
 * class load and builds one FieldSpec per field, each holding the field name plus ProtoField data
 * made through t_2 from a ProtobufTagImpl tag. Tags run 1 to 5 in the order the fields are
 * declared. encode then adds each value under its spec in that same order, and INSTANCE is the
 * single shared encoder, holding no per-call state.
 */
package app.collections;

import androidx.emoji2.text.t_2;
import encoding.BiConsumerCallback;
import encoding.EncoderContext;
import encoding.FieldSpec;

import java.io.IOException;
import java.util.HashMap;

public final class ErrorStatsEncoder implements BiConsumerCallback {
    public static final ErrorStatsEncoder INSTANCE = new ErrorStatsEncoder();
    public static final FieldSpec durationMsField;
    public static final FieldSpec handledErrorsField;
    public static final FieldSpec partiallyHandledErrorsField;
    public static final FieldSpec unhandledErrorsField;
    public static final FieldSpec httpResponseCodeField;

    static {
        HashMap durationMsTags = t_2.n(ProtoField.class, new ProtobufTagImpl(1));
        durationMsField = new FieldSpec("durationMs", t_2.p(durationMsTags));
        HashMap handledErrorsTags = t_2.n(ProtoField.class, new ProtobufTagImpl(2));
        handledErrorsField = new FieldSpec("handledErrors", t_2.p(handledErrorsTags));
        HashMap partiallyHandledErrorsTags = t_2.n(ProtoField.class, new ProtobufTagImpl(3));
        partiallyHandledErrorsField = new FieldSpec("partiallyHandledErrors", t_2.p(partiallyHandledErrorsTags));
        HashMap unhandledErrorsTags = t_2.n(ProtoField.class, new ProtobufTagImpl(4));
        unhandledErrorsField = new FieldSpec("unhandledErrors", t_2.p(unhandledErrorsTags));
        HashMap httpResponseCodeTags = t_2.n(ProtoField.class, new ProtobufTagImpl(5));
        httpResponseCodeField = new FieldSpec("httpResponseCode", t_2.p(httpResponseCodeTags));
    }

    @Override
    public final void encode(Object obj, Object context) throws IOException {
        ErrorStats value = (ErrorStats) obj;
        EncoderContext objectEncoderContext = (EncoderContext) context;
        objectEncoderContext.add(durationMsField, value.durationMs);
        objectEncoderContext.add(handledErrorsField, value.handledErrors);
        objectEncoderContext.add(partiallyHandledErrorsField, value.partiallyHandledErrors);
        objectEncoderContext.add(unhandledErrorsField, value.unhandledErrors);
        objectEncoderContext.add(httpResponseCodeField, value.httpResponseCode);
    }
}
