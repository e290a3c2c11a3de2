/*
 * Serializes objects in protobuf wire format onto an OutputStream. Each field is written as a
 * varint key, the tag shifted left by 3 and ORed with the wire type, followed by its payload; the
 * tag comes from the field's ChainTarget property. encodeObject dispatches on the value's type in
 * a fixed order: built-in writers first, then per-class object encoders (nested and
 * length-prefixed), then value encoders through the shared context, then enums, and finally the
 * fallback encoder.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ProtobufEncoder implements b3.e_2 {
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    public static final b3.c_2 KEY_DESCRIPTOR;
    public static final b3.c_2 VALUE_DESCRIPTOR;
    public static final MultiKindEncoder MAP_ENTRY_ENCODER;
    /**
     * This one context object is reused for every value-encoder call, and its fields are
     * overwritten before each use.
     */
    public final ValueEncoderContextImpl context = new ValueEncoderContextImpl(this, 0);
    /**
     * Not final because encodeNested points it at a counting stream during the length pass and
     * restores it afterwards.
     */
    public OutputStream output;
    /**
     * Both maps are looked up by the value's exact runtime class, so a subclass does not match its
     * parent's entry.
     */
    public final HashMap objectEncoders;
    public final HashMap valueEncoders;
    public final b3.d_2 fallbackEncoder;

    static {
        HashMap keyProperties = androidx.emoji2.text.t_2.m(ChainTarget.class, new ProtobufTagImpl(1));
        KEY_DESCRIPTOR = new b3.c_2("key", androidx.emoji2.text.t_2.p(keyProperties));
        HashMap valueProperties = androidx.emoji2.text.t_2.m(ChainTarget.class, new ProtobufTagImpl(2));
        VALUE_DESCRIPTOR = new b3.c_2("value", androidx.emoji2.text.t_2.p(valueProperties));
        MAP_ENTRY_ENCODER = MultiKindEncoder.MAP_ENTRY_ENCODER;
    }

    public ProtobufEncoder(ByteArrayOutputStream byteArrayOutputStream, HashMap hashMap, HashMap hashMap2, b3.d_2 biConsumer) {
        this.output = byteArrayOutputStream;
        objectEncoders = hashMap;
        valueEncoders = hashMap2;
        fallbackEncoder = biConsumer;
    }

    /**
     * Throws b3.b when the field has no ChainTarget property. The a method, encodeInt and the
     * Number branch repeat this lookup inline.
     */
    public static int getTag(b3.c_2 field) {
        ChainTarget chainTarget = (ChainTarget) field.a(ChainTarget.class);
        if (chainTarget != null) {
            return ((ProtobufTagImpl) chainTarget).tag;
        }
        throw new b3.b("Field has no @Protobuf config");
    }

    @Override
    public final b3.e_2 a(b3.c_2 field, long value) throws IOException {
        // Zero is the default and writes nothing. Otherwise, for example, tag 3 with value 300
        // gives the bytes 0x18 0xAC 0x02.
        if (value != 0) {
            ChainTarget chainTarget = (ChainTarget) field.a(ChainTarget.class);
            if (chainTarget == null) {
                throw new b3.b("Field has no @Protobuf config");
            }
            writeVarint32((((ProtobufTagImpl) chainTarget).tag << 3) | 0);
            writeVarint64(value);
        }
        return this;
    }

    public final void encodeObject(b3.c_2 field, Object obj, boolean skipDefault) throws IOException {
        if (obj == null) {
            return;
        }
        if (obj instanceof CharSequence) {
            CharSequence charSequence = (CharSequence) obj;
            if (skipDefault && charSequence.length() == 0) {
                return;
            }
            writeVarint32((getTag(field) << 3) | 2);
            byte[] bytes = charSequence.toString().getBytes(UTF_8);
            writeVarint32(bytes.length);
            this.output.write(bytes);
            return;
        }
        if (obj instanceof Collection) {
            Iterator it = ((Collection) obj).iterator();
            while (it.hasNext()) {
                // Elements are written as repeated fields under the same tag with skipDefault off,
                // so an empty string or a zero inside a list is still emitted.
                encodeObject(field, it.next(), false);
            }
            return;
        }
        if (obj instanceof Map) {
            Iterator entryIterator = ((Map) obj).entrySet().iterator();
            while (entryIterator.hasNext()) {
                // Each entry becomes a nested message with the key at tag 1 and the value at tag
                // 2.
                encodeNested(MAP_ENTRY_ENCODER, field, (Map.Entry) entryIterator.next(), false);
            }
            return;
        }
        // Double and Float must be tested before Number. Otherwise they would be written as
        // truncated varints instead of fixed little-endian 8 or 4 bytes (wire types 1 and 5).
        if (obj instanceof Double) {
            double dDoubleValue = ((Double) obj).doubleValue();
            if (skipDefault && dDoubleValue == 0.0d) {
                return;
            }
            writeVarint32((getTag(field) << 3) | 1);
            this.output.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(dDoubleValue).array());
            return;
        }
        if (obj instanceof Float) {
            float fFloatValue = ((Float) obj).floatValue();
            if (skipDefault && fFloatValue == 0.0f) {
                return;
            }
            writeVarint32((getTag(field) << 3) | 5);
            this.output.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(fFloatValue).array());
            return;
        }
        if (obj instanceof Number) {
            // Any other Number is written as a 64-bit varint, so -1 takes ten bytes.
            long jLongValue = ((Number) obj).longValue();
            if (skipDefault && jLongValue == 0) {
                return;
            }
            ChainTarget chainTarget = (ChainTarget) field.a(ChainTarget.class);
            if (chainTarget == null) {
                throw new b3.b("Field has no @Protobuf config");
            }
            writeVarint32(((ProtobufTagImpl) chainTarget).tag << 3);
            writeVarint64(jLongValue);
            return;
        }
        if (obj instanceof Boolean) {
            encodeInt(field, ((Boolean) obj).booleanValue() ? 1 : 0, skipDefault);
            return;
        }
        if (obj instanceof byte[]) {
            byte[] bArr = (byte[]) obj;
            if (skipDefault && bArr.length == 0) {
                return;
            }
            writeVarint32((getTag(field) << 3) | 2);
            writeVarint32(bArr.length);
            this.output.write(bArr);
            return;
        }
        b3.d_2 encoder = (b3.d_2) this.objectEncoders.get(obj.getClass());
        if (encoder != null) {
            encodeNested(encoder, field, obj, skipDefault);
            return;
        }
        b3.a_2 encoder2 = (b3.f_2) this.valueEncoders.get(obj.getClass());
        if (encoder2 != null) {
            // The field and skipDefault are placed on the shared context before the value encoder
            // writes through it.
            ValueEncoderContextImpl ctx = this.context;
            ctx.written = false;
            ctx.key = field;
            ctx.nullable = skipDefault;
            encoder2.a(obj, ctx);
            return;
        }
        // Enums always skip zero, whatever skipDefault says, so the first constant of a plain enum
        // is never written.
        if (obj instanceof NumberedEnum) {
            encodeInt(field, ((NumberedEnum) obj).getNumber(), true);
        } else if (obj instanceof Enum) {
            encodeInt(field, ((Enum) obj).ordinal(), true);
        } else {
            encodeNested(this.fallbackEncoder, field, obj, skipDefault);
        }
    }

    /**
     * Uses wire type 0, and a negative int goes through writeVarint32 as five bytes; -1 gives FF
     * FF FF FF 0F.
     */
    public final void encodeInt(b3.c_2 field, int i, boolean skipDefault) throws IOException {
        if (skipDefault && i == 0) {
            return;
        }
        ChainTarget chainTarget = (ChainTarget) field.a(ChainTarget.class);
        if (chainTarget == null) {
            throw new b3.b("Field has no @Protobuf config");
        }
        writeVarint32(((ProtobufTagImpl) chainTarget).tag << 3);
        writeVarint32(i);
    }

    /**
     * Nested encoders write through d, so their fields always omit null and default values.
     */
    @Override
    public final b3.e_2 d(b3.c_2 field, Object obj) throws IOException {
        encodeObject(field, obj, true);
        return this;
    }

    // The first pass only counts the nested message's length; the second pass writes it.
    public final void encodeNested(b3.d_2 encoder, b3.c_2 field, Object obj, boolean skipDefault) throws IOException {
        CountingOutputStream countingOutputStream = new CountingOutputStream(0);
        countingOutputStream.count = 0L;
        long length;
        try {
            OutputStream outputStream = this.output;
            this.output = countingOutputStream;
            // The finally block restores the real stream even when the encoder throws, so later
            // output never goes to the counter.
            try {
                encoder.a(obj, this);
            } finally {
                this.output = outputStream;
            }
            length = countingOutputStream.count;
        } catch (Throwable error) {
            try {
                countingOutputStream.close();
            } catch (Throwable closeError) {
                try {
                    Object[] objArr = {closeError};
                    Class[] clsArr = new Class[1];
                    Class<Throwable> cls = Throwable.class;
                    clsArr[0] = cls;
                    cls.getDeclaredMethod("addSuppressed", clsArr).invoke(error, objArr);
                } catch (Exception unused) {
                }
            }
            throw error;
        }
        countingOutputStream.close();
        // An empty nested message is dropped only when skipDefault is set, so collection elements
        // and map entries keep an empty entry. The encoder runs again below and must write the
        // same bytes as in the counting pass, or the length prefix will not match.
        if (skipDefault && length == 0) {
            return;
        }
        writeVarint32((getTag(field) << 3) | 2);
        writeVarint64(length);
        encoder.a(obj, this);
    }

    /**
     * Emits 7 bits per byte, low bits first, with the high bit set while more bytes follow. The
     * unsigned int shift ends a negative value after five bytes.
     */
    public final void writeVarint32(int i) throws IOException {
        while (true) {
            long value = i;
            if ((value & (-128)) == 0) {
                this.output.write(((int) value) & 127);
                return;
            } else {
                this.output.write((((int) value) & 127) | 128);
                i >>>= 7;
            }
        }
    }

    /**
     * For example, 300 becomes 0xAC 0x02. The unsigned shift makes any negative long take ten
     * bytes.
     */
    public final void writeVarint64(long value) throws IOException {
        while (true) {
            if ((value & (-128)) == 0) {
                this.output.write(((int) value) & 127);
                return;
            } else {
                this.output.write((((int) value) & 127) | 128);
                value >>>= 7;
            }
        }
    }
}
