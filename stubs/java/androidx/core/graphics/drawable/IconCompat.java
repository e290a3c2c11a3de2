package androidx.core.graphics.drawable;

import android.graphics.drawable.Icon;

/**
 * A stand-in for androidx.core's IconCompat (androidx is served by Google's Maven repository, not
 * Maven Central), with only the members the app's NotificationAction uses, under their R8 names:
 * a(resId) creates a resource icon, field a is the type (-1 = wraps a platform Icon held in b,
 * 2 = resource), b the icon's object and b() its resource id.
 */
public class IconCompat {
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_RESOURCE = 2;

    public int a = TYPE_UNKNOWN;
    public Object b;
    public int c;

    /** createWithResource: an icon drawn from this app's resource resId. */
    public static IconCompat a(int resId) {
        IconCompat icon = new IconCompat();
        icon.a = TYPE_RESOURCE;
        icon.b = "";
        icon.c = resId;
        return icon;
    }

    /** getResId: the resource id of a resource icon. */
    public int b() {
        if (this.a == TYPE_UNKNOWN && this.b instanceof Icon) {
            return ((Icon) this.b).getResId();
        }
        if (this.a != TYPE_RESOURCE) {
            throw new IllegalStateException("called getResId() on " + this);
        }
        return this.c;
    }
}
