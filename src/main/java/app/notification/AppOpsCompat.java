package app.notification;

import android.app.AppOpsManager;
import android.content.Context;

/** The API 29 app-op calls ReceiverCompat's permission check makes (androidx AppOpsManagerCompat.Api29Impl). */
public final class AppOpsCompat {
    private AppOpsCompat() {
    }

    public static AppOpsManager getAppOpsManager(Context context) {
        return context.getSystemService(AppOpsManager.class);
    }

    /** Checks the op for uid and packageName without throwing; 0 (MODE_ALLOWED) when allowed. */
    public static int noteOp(AppOpsManager appOps, String op, int uid, String packageName) {
        if (appOps == null) {
            return AppOpsManager.MODE_IGNORED;
        }
        return appOps.checkOpNoThrow(op, uid, packageName);
    }

    public static String getOpPackageName(Context context) {
        return context.getOpPackageName();
    }
}
