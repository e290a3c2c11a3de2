/*
 * Renders a byte sequence as printable text: control, quote and backslash bytes become backslash
 * escapes, printable ASCII is copied as is, and every other byte becomes a backslash and three
 * octal digits.
 */
package app.core;

import com.google.android.gms.internal.mlkit_acceleration.i0_2;

public abstract class ProtoTextEscaper {

    public static String escapeBytes(i0_2 input) {
        // Capacity starts at the input length, a lower bound since escapes take two to four
        // characters.
        StringBuilder builder = new StringBuilder(input.h());
        for (int i = 0; i < input.h(); i++) {
            byte b = input.f(i);
            switch (b) {
                // Java does not recognize \a or \v, apparently.
                case (byte) '\007': {
                    builder.append("\\a");
                    break;
                }
                case (byte) '\b': {
                    builder.append("\\b");
                    break;
                }
                case '\n': {
                    builder.append("\\n");
                    break;
                }
                case '\t': {
                    builder.append("\\t");
                    break;
                }
                case (byte) '\013': {
                    builder.append("\\v");
                    break;
                }
                case (byte) '\f': {
                    builder.append("\\f");
                    break;
                }
                case '\r': {
                    builder.append("\\r");
                    break;
                }
                // Both quote kinds are escaped so the output can sit inside either single or
                // double quotes.
                case '\"': {
                    builder.append("\\\"");
                    break;
                }
                case '\'': {
                    builder.append("\\\'");
                    break;
                }
                case '\\': {
                    builder.append("\\\\");
                    break;
                }
                default: {
                    // Bytes are signed, so 0x80 to 0xFF arrive negative and fall through to the
                    // octal branch.
                    if (b >= 0x20 && b <= 0x7e) {
                        builder.append((char) b);
                    } else {
                        // Only ASCII characters between 0x20 (space) and 0x7e (tilde)
                        // are printable. Other byte values must be escaped.
                        builder.append('\\');
                        // Masking the top digit with 3 drops the sign-extended bits: 0xC8 is -56,
                        // giving digits 3, 1, 0 and the escape \310, while byte 0x01 gives \001.
                        builder.append((char) ('0' + ((b >>> 6) & 3)));
                        builder.append((char) ('0' + ((b >>> 3) & 7)));
                        builder.append((char) ('0' + (b & 7)));
                    }
                    break;
                }
            }
        }
        return builder.toString();
    }
}
