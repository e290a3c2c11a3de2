/*
 * Runs one of two page actions as a no-argument callback returning Unit: starting Google sign-in
 * from the page's activity, or refreshing the page. The kind passed at construction selects the
 * action. Kind 1 refreshes, and every other value, 0 included, starts sign-in.
 */
package app.ui;

import kotlin.jvm.functions.Function0;
import app.auth.AuthApi;
import java.util.concurrent.ExecutorService;
import kotlin.Unit;

public final class TaskCallable implements Function0 {

    public final int kind;
    public final TemplatesPage task;

    public TaskCallable(TemplatesPage self, int kind) {
        this.kind = kind;
        this.task = self;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ExecutorService worker = AuthApi.executor;
                TemplatesPage page = this.task;
                AuthApi.signInWithGoogle(page.activity);
                return Unit.INSTANCE;
            case 1: {
                // When the page is not current nothing happens at all, badges included.
                if (this.task.host.isCurrent(this.task)) {
                    // Population runs before the badge update, so the badges are computed from the
                    // freshly populated page.
                    this.task.populatePage(3);
                    this.task.updateBadges();
                }
                return Unit.INSTANCE;
            }
            default: {
                ExecutorService executor = AuthApi.executor;
                TemplatesPage templatesPage = this.task;
                AuthApi.signInWithGoogle(templatesPage.activity);
                return Unit.INSTANCE;
            }
        }
    }
}
