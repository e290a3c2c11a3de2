package app.core;

public abstract class Utf8Bytes {

    /** True when the byte is not a UTF-8 continuation byte (0x80..0xBF). */
    public static boolean isUtf8LeadByte(byte b) {
        // Bytes are signed, and -65 is 0xBF. This holds for 0x00..0x7F and 0xC0..0xFF.
        return b > -65;
    }
}
