package app.util;

import java.util.Objects;

/** Package-name comparison for ReceiverCompat's permission check. */
public final class PackageNameUtils {
    private PackageNameUtils() {
    }

    /** True when both names are equal, or both are null. */
    public static boolean samePackage(String first, String second) {
        return Objects.equals(first, second);
    }
}
