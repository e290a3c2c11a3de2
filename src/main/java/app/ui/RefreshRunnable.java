package app.ui;

import android.view.View;

/**
 * Editor tasks: update the timeline and reschedule itself every 600 ms,
 * or save the draft.
 */
public final class RefreshRunnable implements Runnable {
    public final int kind;
    public final TemplateEditor owner;

    public RefreshRunnable(TemplateEditor templateEditorActivity, int n) {
        this.kind = n;
        this.owner = templateEditorActivity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                TemplateEditor owner = this.owner;
                owner.updateTimeline();
                View timeline = owner.timeline;
                // Reschedules the editor's stored ticker, which need not be this instance.
                RefreshRunnable ticker = owner.timelineTicker;
                // Any pending tick is removed first, so at most one tick stays queued even if this
                // runs early.
                timeline.removeCallbacks(ticker);
                timeline.postDelayed(ticker, 600L);
                return;
            }
            default:
                this.owner.saveDraft();
                return;
        }
    }
}
