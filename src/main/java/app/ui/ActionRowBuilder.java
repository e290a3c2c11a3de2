/*
 * Fills a row with the action buttons for one exported item on the templates page: Play and Share
 * only when the item is playable, and Edit again always. The buttons sit in a FlowLayout with 8dp
 * gaps in both directions, so they wrap onto another line when the row is narrow. Each button's
 * action is a ClipPreviewActions bound to the page, the item and kind 0, 1 or 2.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import android.widget.LinearLayout;

import com.syvivel.app.R;

import app.cache.ExportItem;
import app.core.LayoutFactoryKt;

public final class ActionRowBuilder implements Function1 {
    public final TemplatesPage page;
    public final boolean playable;
    public final ExportItem item;

    public ActionRowBuilder(TemplatesPage page, boolean playable, ExportItem item) {
        this.page = page;
        this.playable = playable;
        this.item = item;
    }

    @Override
    public final Object invoke(Object obj) {
        LinearLayout row = (LinearLayout) obj;
        // Called with the row as its argument, in the form of a Kotlin receiver lambda.
        Intrinsics.checkNotNullParameter(row, "$this$row");
        FlowLayout flowRow = new FlowLayout(this.page.activity, LayoutFactoryKt.contextDpToPxInt(this.page.activity, 8), LayoutFactoryKt.contextDpToPxInt(this.page.activity, 8));
        if (this.playable) {
            flowRow.addView(LayoutFactoryKt.createActionRowDefaults(this.page.activity, "Play", ButtonStyle.NORMAL, R.drawable.ic_play, new ClipPreviewActions(this.page, this.item, 0), 8));
        }
        if (this.playable) {
            flowRow.addView(LayoutFactoryKt.createActionRowDefaults(this.page.activity, "Share", ButtonStyle.GHOST, R.drawable.ic_share, new ClipPreviewActions(this.page, this.item, 1), 8));
        }
        flowRow.addView(LayoutFactoryKt.createActionRowDefaults(this.page.activity, "Edit again", ButtonStyle.GHOST, R.drawable.ic_reset, new ClipPreviewActions(this.page, this.item, 2), 8));

        row.addView(flowRow);
        // Returns Unit because the Kotlin Function1 contract needs a value.
        return Unit.INSTANCE;
    }
}
