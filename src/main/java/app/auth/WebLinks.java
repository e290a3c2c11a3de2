/*
 * Checks whether a URI belongs to the site's section whose path starts with "/alpha", on either of
 * the site's two host names. The host is lowercased with Locale.ROOT, so the device's locale
 * settings cannot change the match. A URI without a host, or with a path not starting with that
 * prefix, returns false, and a null path is treated as empty. The class also holds an anchored
 * name pattern.
 */
package app.auth;

import kotlin.jvm.internal.Intrinsics;
import android.net.Uri;

import java.util.Locale;

public abstract class WebLinks {
    /**
     * Anchored at both ends, so the whole string must be 1 to 80 letters, digits, underscores or
     * hyphens. For example, "a b" fails, and so does any 81-character name.
     */
    public static final java.util.regex.Pattern SAFE_NAME_PATTERN = java.util.regex.Pattern.compile("^[A-Za-z0-9_-]{1,80}$");

    public static boolean isSiteUrl(Uri uri) {
        String host = uri.getHost();
        if (host != null) {
            String lowerCase = host.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
            if (lowerCase.equals("www.site.example") || lowerCase.equals("site.example")) {
                String path = uri.getPath();
                if (path == null) {
                    path = "";
                }
                return path.startsWith("/alpha");
            }
            return false;
        }
        return false;
    }
}
