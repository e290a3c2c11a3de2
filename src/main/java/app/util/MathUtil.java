package app.util;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Number helpers and the app's duration, clock and size formats. */
public final class MathUtil {
    private MathUtil() {
    }

    public static double clamp(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    public static void throwCountOverflow() {
        throw new ArithmeticException("Count overflow has happened.");
    }

    public static List singletonList(Object item) {
        return Collections.singletonList(item);
    }

    /**
     * A template length: under a minute as seconds with at most one decimal ("8s", "14.5s"),
     * otherwise minutes and seconds ("1:05").
     */
    public static String formatDuration(double seconds) {
        if (seconds < 59.95) {
            double tenths = Math.round(seconds * 10.0) / 10.0;
            if (tenths == Math.rint(tenths)) {
                return ((long) tenths) + "s";
            }
            return String.format(Locale.US, "%.1fs", tenths);
        }
        long whole = Math.round(seconds);
        return String.format(Locale.US, "%d:%02d", whole / 60, whole % 60);
    }

    /** The editor clock, minutes:seconds.tenths, e.g. 0:07.4. */
    public static String formatTime(double seconds) {
        long tenths = Math.max(0L, Math.round(seconds * 10.0));
        long totalSeconds = tenths / 10;
        return String.format(Locale.US, "%d:%02d.%d", totalSeconds / 60, totalSeconds % 60, tenths % 10);
    }

    /** A file size in B, KB, MB or GB with one decimal above bytes, e.g. 12.4 MB. */
    public static String formatBytes(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes / 1024.0;
        int unit = 0;
        while (value >= 1024.0 && unit < units.length - 1) {
            value /= 1024.0;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    public static String formatSize(long bytes) {
        return formatBytes(bytes);
    }
}
