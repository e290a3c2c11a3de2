/*
 * Appends values question marks separated by commas, so 3 gives ?,?,? and zero or a negative count
 * appends nothing.
 */
package app.core;

/**
 * Appends a comma-separated list of {@code ?} placeholders.
 */
public abstract class PlaceholderWriter {

    public static void appendPlaceholders(int values, StringBuilder builder) {
        if (values > 0) {
            builder.append("?");
            for (int i = 1; i < values; i++) {
                builder.append(",");
                builder.append("?");
            }
        }
    }
}
