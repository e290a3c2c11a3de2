/*
 * Builds and handles the action row for one saved draft in TemplatesPage. The default kind is the
 * row builder. It receives the row's LinearLayout and adds a Resume button and a Delete button,
 * each backed by a new instance of this class with kind 0 or 1 for the same draft. Kind 0 reloads
 * the draft and opens it, and kind 1 asks for confirmation before handing off to TaskRunnable.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.syvivel.app.MainActivity;
import com.syvivel.app.R;

import app.auth.ReelActionLambda;
import app.cache.DraftItem;
import app.cache.TaskRunnable;
import app.cache.TemplateSpec;
import app.core.DataCache;
import app.core.DraftStore;
import app.core.LayoutFactoryKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class DraftRowBuilder implements Function1 {
    public final int kind;
    public final TemplatesPage host;
    public final DraftItem draft;

    public DraftRowBuilder(TemplatesPage templatesPage, DraftItem draftItem, int i) {
        this.kind = i;
        this.host = templatesPage;
        this.draft = draftItem;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                View view = (View) obj;
                Intrinsics.checkNotNullParameter(view, "it");
                MainActivity mainActivity = this.host.mainActivity;
                TemplateSpec spec = DraftStore.loadDraft(mainActivity, this.draft.draftId);
                // Unlike the clip preview, a draft that fails to load does nothing here and opens
                // no fallback screen.
                if (spec != null) {
                    Intrinsics.checkNotNullParameter(mainActivity, "act");
                    DataCache.getCache().loadTemplateAsync(spec.name, new ReelActionLambda(5, mainActivity, spec));
                }
                return Unit.INSTANCE;
            case 1:
                View view2 = (View) obj;
                Intrinsics.checkNotNullParameter(view2, "it");
                // TaskRunnable kind 10, built with the page and the draft, is the dialog's confirm
                // action; the draft title is shown in curly quotes.
                this.host.mainActivity.showConfirmDialog("Delete this draft?", "“" + this.draft.title + "” and its clip choices go away. Your clips stay on your phone.", "Delete", "Keep", true, new TaskRunnable(10, this.host, this.draft));
                return Unit.INSTANCE;
            default:
                LinearLayout linearLayout = (LinearLayout) obj;
                Intrinsics.checkNotNullParameter(linearLayout, "$this$row");
                MainActivity mainActivity2 = this.host.activity;
                // Both spacing arguments are 8 dp, converted to whole pixels for this context.
                FlowLayout flowLayout = new FlowLayout(mainActivity2, LayoutFactoryKt.contextDpToPxInt(mainActivity2, 8), LayoutFactoryKt.contextDpToPxInt(mainActivity2, 8));
                flowLayout.addView(LayoutFactoryKt.createActionRowDefaults(mainActivity2, "Resume", ButtonStyle.ACCENT, R.drawable.ic_play, new DraftRowBuilder(this.host, this.draft, 0), 8));
                flowLayout.addView(LayoutFactoryKt.createActionRowDefaults(mainActivity2, "Delete", ButtonStyle.GHOST, R.drawable.ic_trash, new DraftRowBuilder(this.host, this.draft, 1), 8));
                linearLayout.addView(flowLayout);
                return Unit.INSTANCE;
        }
    }
}
