package app.icon;

import android.graphics.drawable.Icon;

/** Icon.getType(), public from API 28, for NotificationAction. */
public final class IconTypeHelper {
    private IconTypeHelper() {
    }

    public static int getType(Object icon) {
        return ((Icon) icon).getType();
    }
}
