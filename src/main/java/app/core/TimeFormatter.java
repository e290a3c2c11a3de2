/*
 * Turns timestamps into short relative-time labels, and replaces emoji that the shared HomeScreen
 * paint has no glyph for.
 */
package app.core;

import app.util.StringUtils;
import app.ui.HomeScreen;

public abstract class TimeFormatter {

    public static String formatTimeAgo(long timeMillis) {
        // Counts whole minutes, truncated. Example: 90 minutes gives "1 h ago" and 2 days 23 hours
        // gives "2 d ago". Future times give a negative count and read "just now".
        long diff = (System.currentTimeMillis() - timeMillis) / (60 * 1000);
        if (diff < 1) return "just now";
        if (diff < 60) return diff + " min ago";
        if (diff < 1440) return (diff / 60) + " h ago";
        return (diff / 1440) + " d ago";
    }

    public static String safeEmoji(String emoji) {
        // A blank or undrawable emoji falls back to the sparkles emoji.
        if (StringUtils.isBlank(emoji) || !HomeScreen.paint.hasGlyph(emoji))
            return "✨";
        return emoji;
    }
}
