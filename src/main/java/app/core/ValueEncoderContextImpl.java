/*
 * Adapts one value write to a field encoder chosen by kind. b passes a string to encodeObject and
 * c passes a boolean as int 1 or 0 to encodeInt, each with the current key and nullable, and both
 * return this. The written flag is shared by b and c, so once either has run, any further call to
 * either throws EncodingException.
 */
package app.core;

import encoding.CollectionEncoder;
import fallback.FallbackEncoder;

import java.io.IOException;

/**
 * Single-use context. kind picks the encoder type: 0 is ProtobufEncoder, 1 is CollectionEncoder,
 * any other value is FallbackEncoder. key and nullable are read on every write, so set them first.
 */
public final class ValueEncoderContextImpl implements encoders.ValueEncoderContext {
    public final int kind;
    /**
     * Defaults to false and is forwarded as the third argument of every encode call.
     */
    public boolean nullable;
    /**
     * Set before the encoder call, so a write that throws still blocks any retry on this context.
     */
    public boolean written;
    /**
     * Cast on each write to the type that kind selects, so a mismatched encoder fails with
     * ClassCastException at the first write, not in the constructor.
     */
    public final Object encoder;
    /**
     * Passed as is; if never set, the encoder receives null.
     */
    public b3.c_2 key;

    public ValueEncoderContextImpl(Object fieldEncoder, int kind) {
        this.kind = kind;
        this.written = false;
        this.nullable = false;
        this.encoder = fieldEncoder;
    }

    @Override // encoders.ValueEncoderContext
    public final encoders.ValueEncoderContext b(String str) throws IOException {
        Object obj = this.encoder;
        switch (this.kind) {
            case 0:
                if (this.written) {
                    throw new encoders.EncodingException("Cannot encode a second value in the ValueEncoderContext");
                }
                this.written = true;
                ((ProtobufEncoder) obj).encodeObject(this.key, str, this.nullable);
                return this;
            case 1:
                if (this.written) {
                    throw new encoders.EncodingException("Cannot encode a second value in the ValueEncoderContext");
                }
                this.written = true;
                ((CollectionEncoder) obj).encodeObject(this.key, str, this.nullable);
                return this;
            default:
                if (this.written) {
                    throw new encoders.EncodingException("Cannot encode a second value in the ValueEncoderContext");
                }
                this.written = true;
                ((FallbackEncoder) obj).encodeObject(this.key, str, this.nullable);
                return this;
        }
    }

    @Override // encoders.ValueEncoderContext
    public final encoders.ValueEncoderContext c(boolean value) throws IOException {
        Object obj = this.encoder;
        // Example: c(true) with kind 1 calls CollectionEncoder.encodeInt(key, 1, nullable).
        int intValue = value ? 1 : 0;
        switch (this.kind) {
            case 0:
                if (this.written) {
                    throw new encoders.EncodingException("Cannot encode a second value in the ValueEncoderContext");
                }
                this.written = true;
                ((ProtobufEncoder) obj).encodeInt(this.key, intValue, this.nullable);
                return this;
            case 1:
                if (this.written) {
                    throw new encoders.EncodingException("Cannot encode a second value in the ValueEncoderContext");
                }
                this.written = true;
                ((CollectionEncoder) obj).encodeInt(this.key, intValue, this.nullable);
                return this;
            default:
                if (this.written) {
                    throw new encoders.EncodingException("Cannot encode a second value in the ValueEncoderContext");
                }
                this.written = true;
                ((FallbackEncoder) obj).encodeInt(this.key, intValue, this.nullable);
                return this;
        }
    }
}
