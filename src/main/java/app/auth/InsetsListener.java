/*
 * Pads the root view so content clears the system bars and the keyboard, and hides the activity's
 * tab bar while the keyboard is judged to be open. From API 30 it reads typed insets, including
 * display cutouts. On older releases it uses the system window insets plus a screen-height rule.
 * The insets are returned unconsumed, so child views still receive them.
 */
package app.auth;

import kotlin.jvm.internal.Intrinsics;
import android.graphics.Insets;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import com.syvivel.app.MainActivity;

import app.ui.TabNavigator;

public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    public final MainActivity activity;

    public InsetsListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnApplyWindowInsetsListener
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        boolean z;
        int i;
        TabNavigator tabNavigator;
        int i2 = MainActivity.initialValue;
        Intrinsics.checkNotNullParameter(view, "v");
        Intrinsics.checkNotNullParameter(windowInsets, "ins");
        int i3 = Build.VERSION.SDK_INT;
        // WindowInsets.Type arrived in API 30. The bottom padding is the larger of the bars and
        // the IME, so content sits above whichever is taller.
        if (i3 >= 30) {
            int systemBars = WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout();
            Insets insets = windowInsets.getInsets(systemBars);
            Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
            Insets insets2 = windowInsets.getInsets(WindowInsets.Type.ime());
            Intrinsics.checkNotNullExpressionValue(insets2, "getInsets(...)");
            view.setPadding(insets.left, insets.top, insets.right, Math.max(insets.bottom, insets2.bottom));
            // The keyboard counts as open only when the IME reaches higher than the bars. For
            // example, bars 48 and IME 900 gives true, while IME 0 gives false.
            if (insets2.bottom > insets.bottom) {
                z = true;
            } else {
                z = false;
            }
        } else {
            // Example for the rule below: on a 2000-pixel-tall screen the threshold is 400, so a
            // 120-pixel bottom inset reads as closed and a 900-pixel one as open.
            view.setPadding(windowInsets.getSystemWindowInsetLeft(), windowInsets.getSystemWindowInsetTop(), windowInsets.getSystemWindowInsetRight(), windowInsets.getSystemWindowInsetBottom());
            // Without IME insets, a bottom inset above a fifth of the screen means the keyboard is up.
            if (windowInsets.getSystemWindowInsetBottom() > view.getResources().getDisplayMetrics().heightPixels / 5) {
                z = true;
            } else {
                z = false;
            }
        }
        // The tabs field may not be set yet. In that case the bar is left alone until it exists.
        if (this.activity.tabs != null) {
            // Hide the tab bar while the keyboard is shown.
            if (z) {
                // 8 is View.GONE, so the hidden bar takes up no layout space. 0 is View.VISIBLE.
                i = 8;
            } else {
                i = 0;
            }
            MainActivity mainActivity = this.activity;
            TabNavigator tabNavigator2 = mainActivity.tabs;
            if (tabNavigator2 != null) {
                if (tabNavigator2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tabs");
                    throw null;
                } else {
                    tabNavigator = tabNavigator2;
                }
                tabNavigator.tabBar.setVisibility(i);
            }
        }
        return windowInsets;
    }
}
