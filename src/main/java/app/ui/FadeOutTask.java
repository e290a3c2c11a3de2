/*
 * Fades a transient label out and then detaches it, as two chained steps of one Runnable class.
 */
package app.ui;

import android.widget.FrameLayout;
import android.widget.TextView;

// mode 0 fades the label out, mode 1 then removes it from the container
public final class FadeOutTask implements Runnable {
    public final int mode;
    public final TextView label;
    public final FrameLayout container;

    /**
     * Argument order selects the mode: (container, label) builds the removal step and (label,
     * container) builds the fade step.
     */
    public FadeOutTask(FrameLayout container, TextView label) {
        this.mode = 1;
        this.container = container;
        this.label = label;
    }

    public FadeOutTask(TextView label, FrameLayout container) {
        this.mode = 0;
        this.label = label;
        this.container = container;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                // The 220 ms fade schedules the removal step as its end action, so the label
                // leaves the container only once it is fully transparent.
                this.label.animate().alpha(0.0f).setDuration(220L).withEndAction(new FadeOutTask(this.container, this.label)).start();
                return;
            }
            default: {
                this.container.removeView(this.label);
                return;
            }
        }
    }
}
