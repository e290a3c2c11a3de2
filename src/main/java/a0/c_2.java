package a0;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * FlatBuffers' Table: a view of one table in a buffer. a is the table's position in b; the
 * methods read its vtable, vectors and strings.
 */
public class c_2 {
    public int a;
    public ByteBuffer b;
    public int vtableStart;
    public int vtableSize;

    /**
     * The offset of the field at this vtable slot, relative to the table, or 0 when it is absent.
     */
    public final int b(int vtableOffset) {
        return vtableOffset < vtableSize ? b.getShort(vtableStart + vtableOffset) : 0;
    }

    /**
     * The position of the first element of the vector whose field offset is given.
     */
    public final int c(int offset) {
        int pos = offset + a;
        return pos + b.getInt(pos) + 4;
    }

    /**
     * The length of the vector whose field offset is given.
     */
    public final int d(int offset) {
        int pos = offset + a;
        pos += b.getInt(pos);
        return b.getInt(pos);
    }

    /**
     * The UTF-8 string referenced from the absolute position given.
     */
    public final String e(int offset) {
        int pos = offset + b.getInt(offset);
        int length = b.getInt(pos);
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = b.get(pos + 4 + i);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Points this view at the table at position i of buffer.
     */
    public final void f(int i, ByteBuffer buffer) {
        this.b = buffer;
        if (buffer != null) {
            this.a = i;
            this.vtableStart = i - buffer.getInt(i);
            this.vtableSize = buffer.getShort(this.vtableStart);
        } else {
            this.a = 0;
            this.vtableStart = 0;
            this.vtableSize = 0;
        }
    }
}
