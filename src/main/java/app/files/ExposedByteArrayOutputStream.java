/*
 * Byte stream whose backing array can be read directly, without copying.
 */
package app.files;

import java.io.ByteArrayOutputStream;

import runtime.NullChecks;

public final class ExposedByteArrayOutputStream extends ByteArrayOutputStream {
    public ExposedByteArrayOutputStream(int size) {
        super(size);
    }

    /** The internal buffer itself, not a copy. */
    public final byte[] getBuffer() {
        // Only the first size() bytes are written data, and a later write that grows the stream
        // replaces this array.
        byte[] buffer = super.buf;
        NullChecks.checkValueNotNull(buffer, "buf");
        return buffer;
    }
}
