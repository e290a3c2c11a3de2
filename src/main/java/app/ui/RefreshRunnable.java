/*
 * Runnable that saves the editor's draft when it runs.
 */
package app.ui;

/**
 * The editor's debounced autosave: saves the draft.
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
            default:
                // Every kind takes this branch, so the kind value does not change the behavior.
                this.owner.saveDraft();
                return;
        }
    }
}
