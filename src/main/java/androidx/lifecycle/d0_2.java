package androidx.lifecycle;

import android.media.MediaFormat;
import android.view.Window;

/** R8's API outlines for calls newer than the minimum SDK (not androidx.lifecycle). */
public final class d0_2 {
    private d0_2() {
    }

    /** Keeps the system from adding a contrast scrim behind the status bar (API 29). */
    public static void o(Window window) {
        window.setStatusBarContrastEnforced(false);
    }

    /** Keeps the system from adding a contrast scrim behind the navigation bar (API 29). */
    public static void y(Window window) {
        window.setNavigationBarContrastEnforced(false);
    }

    /** Drops the HDR transfer request a decoder rejected (API 29). */
    public static void n(MediaFormat format) {
        format.removeKey("color-transfer-request");
    }
}
