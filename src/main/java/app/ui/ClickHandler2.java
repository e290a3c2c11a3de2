/*
 * Dispatches the export panel's button clicks by the kind set at construction. Kinds 0 and 4
 * simply dismiss the panel. Kind 1 saves the video using the clicked view as a layout and gives no
 * follow-up action. Kinds 2 and 3 save the video and then hand off to a ReelActionLambda built
 * with the panel and either a fixed package name or null. Any other kind dismisses only when no
 * export is running, and otherwise asks the user first.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.LinearLayout;

import app.auth.ReelActionLambda;
import app.util.CachedResult;

public final class ClickHandler2 implements Function1 {

    /**
     * Values 0 to 4 select the cases below, and anything larger takes the close-with-confirmation
     * path.
     */
    public final int kind;
    public final ExportPanel owner;

    public ClickHandler2(ExportPanel exportPanelBuilder, int n) {
        this.kind = n;
        this.owner = exportPanelBuilder;
    }

    @Override
    public final Object invoke(Object object) {
        int kind = this.kind;
        View view = (View) object;
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(view, "it");
                this.owner.dismiss();
                break;
            case 1: {
                Intrinsics.checkNotNullParameter(view, "v");
                // The cast throws if the view is not a LinearLayout, so kind 1 must be attached
                // only to a LinearLayout.
                LinearLayout layout = (LinearLayout) view;
                this.owner.saveVideo(layout, null);
                break;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(view, "it");
                ExportPanel owner = this.owner;
                // The same lambda type and code 6 are used here and in kind 3; the only difference
                // is the package name passed instead of null.
                owner.saveVideo(null, new ReelActionLambda(6, owner, "com.instagram.android"));
                break;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(view, "it");
                ExportPanel owner = this.owner;
                owner.saveVideo(null, new ReelActionLambda(6, owner, null));
                break;
            }
            case 4:
                Intrinsics.checkNotNullParameter(view, "it");
                this.owner.dismiss();
                break;
            default: {
                // Closing while an export runs asks for confirmation first.
                Intrinsics.checkNotNullParameter(view, "it");
                ExportPanel owner = this.owner;
                // Reads the panel's own exporting flag at click time, so a finished export closes
                // the panel right away.
                if (!owner.exporting) {
                    owner.dismiss();
                } else {
                    // The confirm dialog receives a CachedResult bound to the panel as its
                    // callback, and the panel stays open until that callback acts.
                    owner.activity.showConfirmDialog("Stop the export?", "The video isn't finished yet.", "Stop", "Keep going", true,
                            new CachedResult(12, owner));
                }
                return Unit.INSTANCE;
            }
        }
        return Unit.INSTANCE;
    }
}
