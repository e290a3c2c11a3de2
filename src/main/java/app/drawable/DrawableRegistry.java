package app.drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * AppCompat's ResourceManagerInternal as ResourcesCompatHelper uses it: loads a drawable resource.
 */
public final class DrawableRegistry {
    private static final DrawableRegistry INSTANCE = new DrawableRegistry();

    public static DrawableRegistry getInstance() {
        return INSTANCE;
    }

    public final Drawable loadDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
