/*
 * Touch listener that gives a press effect: it scales the view to 96% on ACTION_DOWN and back to
 * full size on ACTION_UP or ACTION_CANCEL.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

public final class PressScaleListener implements View.OnTouchListener {

    public PressScaleListener() {
    }

    @Override
    public final boolean onTouch(View it, MotionEvent event) {
        switch (event.getActionMasked()) {
            case 0:
                it.animate().scaleX(0.96f).scaleY(0.96f).setDuration(90L).start();
                break;
            case 1:
            case 3:
                it.animate().scaleX(1.0f).scaleY(1.0f).setDuration(140L).start();
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
