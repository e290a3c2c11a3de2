/*
 * Encoder whose behaviour is chosen by kind. Kind 0 writes a Map.Entry as two fields: the key
 * under KEY_DESCRIPTOR (tag 1) and the value under VALUE_DESCRIPTOR (tag 2). Every other kind
 * throws b3.b naming the object's class.
 */
package app.core;

import java.io.IOException;
import java.util.Map;

public final class MultiKindEncoder implements b3.d_2 {
    public static final MultiKindEncoder MAP_ENTRY_ENCODER = new MultiKindEncoder(0);
    public static final MultiKindEncoder FALLBACK_ENCODER = new MultiKindEncoder(1);
    public final int kind;

    public MultiKindEncoder(int i) {
        this.kind = i;
    }

    @Override
    public final void a(Object obj, Object obj2) throws IOException {
        switch (kind) {
            case 0:
                Map.Entry entry = (Map.Entry) obj;
                b3.e_2 context = (b3.e_2) obj2;
                // With a ProtobufEncoder as context, d omits a null, zero or empty key or value.
                context.d(ProtobufEncoder.KEY_DESCRIPTOR, entry.getKey());
                context.d(ProtobufEncoder.VALUE_DESCRIPTOR, entry.getValue());
                return;
            default:
                throw new b3.b("Couldn't find encoder for type ".concat(String.valueOf(obj.getClass().getCanonicalName())));
        }
    }
}
