/*
 * Decides whether the app shows dark or light, using a saved theme choice or the system night
 * mode, and colours the activity's system bars to match. getThemeMode reads the stored choice, and
 * isDarkTheme turns it into a boolean. applyWindowColors applies a colour and sets bar icons to
 * contrast with it.
 */
package app.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowInsetsController;

import com.syvivel.app.MainActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ThemeUtils {
    public static boolean isDarkTheme(Context ctx) {
        Configuration cfg = ctx.getResources().getConfiguration();
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(cfg, "cfg");
        // The cases go by ThemeMode ordinal, so reordering its constants would change which mode
        // follows the system, forces light or forces dark.
        switch (getThemeMode(ctx).ordinal()) {
            case 0:
                // follow the system night mode
                return (cfg.uiMode & 0x30) == 0x20;
            case 1:
                return false;
            case 2:
                return true;
            default:
                throw new com.google.android.gms.internal.mlkit_vision_mediapipe.d1_2();
        }
    }

    public static ThemeMode getThemeMode(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        try {
            String s = ctx. getSharedPreferences("alpha", 0). getString("theme", "SYSTEM");
            Intrinsics.checkNotNull(s);
            // A stored name that matches no constant makes valueOf throw, and the catch below
            // turns that into SYSTEM, as it does for any other failure.
            return ThemeMode.valueOf(s);
        } catch (Throwable unused) {
            return ThemeMode.SYSTEM;
        }
    }

    public static void applyWindowColors(int color, MainActivity main, boolean isDark) {
        Window win = main. getWindow();
        int sdk = Build. VERSION. SDK_INT;
        if (sdk < 35) {
            win.setStatusBarColor(color);
            win.setNavigationBarColor(color);
        }
        if (sdk >= 29) {
            androidx.lifecycle.d0_2.o(win);
            androidx.lifecycle.d0_2.y(win);
        }
        if (sdk >= 30) {
            WindowInsetsController ctrl = win.getInsetsController();
            if (ctrl != null) {
                // 24 = light status bar and light navigation bar appearance
                com.razorpay.n_2.m(ctrl, isDark ? 0 : 24);
            }
        } else {
            // 0x2010 = light status bar and light navigation bar flags
            int flags = win.getDecorView().getSystemUiVisibility();
            flags = isDark ? flags & ~(0x2010) : flags | 0x2010;
            win.getDecorView().setSystemUiVisibility(flags);
        }
        // Only a fully opaque colour (alpha 255) is painted behind the decor view; a translucent
        // colour leaves the existing background in place.
        if (Color.alpha(color) == 255)
            win.getDecorView().setBackgroundColor(color);
    }

}
