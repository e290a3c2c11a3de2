/*
 * Runs one of two bottom-sheet steps, picked by mode: mode 0 finishes a dismissal, and any other
 * mode plays the sheet's entrance animation.
 */
package app.ui;

import android.view.animation.DecelerateInterpolator;

public final class AnimationRunnable implements Runnable {
    public final BottomSheet target;
    public final int mode;

    public AnimationRunnable(BottomSheet target, int i) {
        this.mode = i;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // The sheet's root view is detached from its container before the listener is
                // invoked.
                this.target.container.removeView(this.target.root);
                this.target.listener.invoke();
                return;
            default:
                BottomSheet bottomSheet = this.target;
                // Starts the sheet one full height below its resting place. If the sheet has not
                // been laid out yet, getHeight is 0 and no slide is visible.
                bottomSheet.sheet.setTranslationY((float) bottomSheet.sheet.getHeight());
                bottomSheet.sheet.animate().translationY(0.0f).setDuration(260).setInterpolator(new DecelerateInterpolator(2.0f)).start();
                bottomSheet.scrim.animate().alpha(1.0f).setDuration(200).start();
                return;
        }
    }
}
