/*
 * Merges two strings by alternating their characters, starting with the first; for example "ace"
 * and "bd" give "abcde".
 */
package app.core;

public abstract class StringInterleaver {
    public static String interleave(String first, String second) {
        int length = first.length() - second.length();
        // The first string must be as long as the second or exactly one character longer; any
        // other difference throws.
        if (length < 0 || length > 1) {
            throw new IllegalArgumentException("Invalid input received");
        }
        StringBuilder sb = new StringBuilder(first.length() + second.length());
        for (int i = 0; i < first.length(); i++) {
            sb.append(first.charAt(i));
            // Only the first string can have an extra final character, so the second runs out only
            // on the last loop turn.
            if (second.length() > i) {
                sb.append(second.charAt(i));
            }
        }
        return sb.toString();
    }
}
