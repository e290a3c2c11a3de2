package app.notification;

import android.app.AppOpsManager;
import android.content.Context;

/** App-op lookups used by ReceiverCompat's permission check (androidx AppOpsManagerCompat). */
public final class AppOpsUtils {
    private AppOpsUtils() {
    }

    /** The app op guarding a permission, or null when it has none. */
    public static String permissionToOp(String permission) {
        return AppOpsManager.permissionToOp(permission);
    }

    public static <T> T getAppOpsService(Context context, Class<T> serviceClass) {
        return context.getSystemService(serviceClass);
    }

    /** Notes the op on behalf of packageName; 0 (MODE_ALLOWED) when it may proceed. */
    public static int checkOp(AppOpsManager appOps, String op, String packageName) {
        if (appOps == null) {
            return AppOpsManager.MODE_IGNORED;
        }
        return appOps.noteProxyOpNoThrow(op, packageName);
    }
}
