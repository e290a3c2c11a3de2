package com.razorpay;

import android.os.ext.SdkExtensions;
import android.view.WindowInsetsController;

/**
 * R8's API outlines (not the Razorpay SDK; the class landed in this package): calls newer than the
 * minimum SDK, made only after the caller's SDK check.
 */
public final class n_2 {
    private n_2() {
    }

    /**
     * Sets the light status bar and light navigation bar appearance (24 = both) or clears it (0)
     * (API 30).
     */
    public static void m(WindowInsetsController controller, int appearance) {
        controller.setSystemBarsAppearance(appearance, 24);
    }

    /** The R extension level (API 30), which tells whether the photo picker is there. */
    public static int p() {
        return SdkExtensions.getExtensionVersion(30);
    }
}
