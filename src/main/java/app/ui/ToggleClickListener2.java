/*
 * Handles a tap on one export preset row. After a haptic tick it either opens or closes the custom
 * options panel, or applies the chosen preset. The Ref holders are shared with the rest of the
 * export panel. Writes made here, or by refreshRows and applyPreset, are therefore seen by every
 * other callback holding the same holders.
 */
package app.ui;

import kotlin.jvm.internal.Ref;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.LinkedHashMap;

import app.core.LayoutFactoryKt;

public final class ToggleClickListener2 implements View.OnClickListener {
    public final LinearLayout panel;
    /**
     * The preset this row stands for; onClick treats only CUSTOM differently.
     */
    public final ExportPreset mode;
    public final LinearLayout panelContent;
    public final Ref.ObjectRef label;
    public final ImageView arrowIcon;
    public final Ref.ObjectRef chipA;
    public final Ref.ObjectRef chipB;
    public final Ref.IntRef dataSet;
    public final Ref.BooleanRef flagState;
    public final Ref.ObjectRef titleView;
    public final Ref.ObjectRef subtitleView;
    public final LinkedHashMap cache;
    public final ExportPanel host;
    public final int index;
    public final Ref.ObjectRef actionA;
    public final Ref.ObjectRef actionB;
    public final Ref.ObjectRef actionC;

    public ToggleClickListener2(LinearLayout panel, ExportPreset mode, LinearLayout panelContent, Ref.ObjectRef label, ImageView toggleIcon, Ref.ObjectRef chipA, Ref.ObjectRef chipB, Ref.IntRef dataSet,
                                Ref.BooleanRef flagState, Ref.ObjectRef chipC, Ref.ObjectRef chipD, LinkedHashMap cache, ExportPanel host, int index, Ref.ObjectRef actionA,
                                Ref.ObjectRef actionB, Ref.ObjectRef actionC) {
        this.panel = panel;
        this.mode = mode;
        this.panelContent = panelContent;
        this.label = label;
        this.arrowIcon = toggleIcon;
        this.chipA = chipA;
        this.chipB = chipB;
        this.dataSet = dataSet;
        this.flagState = flagState;
        // The chipC and chipD arguments are stored as titleView and subtitleView, and are passed
        // to refreshRows and applyPreset under those names.
        this.titleView = chipC;
        this.subtitleView = chipD;
        this.cache = cache;
        this.host = host;
        this.index = index;
        this.actionA = actionA;
        this.actionB = actionB;
        this.actionC = actionC;
    }

    @Override
    public final void onClick(View view) {
        LayoutFactoryKt.performHaptic(this.panel);
        ExportPreset mode = this.mode;
        LinearLayout panelContent = this.panelContent;
        Ref.ObjectRef label = this.label;
        ImageView arrowIcon = this.arrowIcon;
        Ref.ObjectRef chipA = this.chipA;
        Ref.ObjectRef chipB = this.chipB;
        Ref.IntRef dataSet = this.dataSet;
        Ref.BooleanRef flagState = this.flagState;
        Ref.ObjectRef titleView = this.titleView;
        Ref.ObjectRef subtitleView = this.subtitleView;
        LinkedHashMap cache = this.cache;
        ExportPanel host = this.host;
        int i = this.index;
        Ref.ObjectRef actionA = this.actionA;
        // the custom preset toggles its options panel instead of applying directly
        if (mode == ExportPreset.CUSTOM) {
            int vis = panelContent.getVisibility();
            // VISIBLE is 0, so open is true whenever the panel is hidden or gone, and each tap
            // flips the panel between shown and collapsed.
            boolean open = vis != 0;
            ExportPanel.setExpanded(panelContent, arrowIcon, open);
            // Closing only collapses the panel: the label holder keeps its value and the rows are
            // not refreshed.
            if (open) {
                // The label holder is set to CUSTOM before refreshRows runs, so the refresh sees
                // the custom preset as current.
                label.element = ExportPreset.CUSTOM;
                ExportPanel.refreshRows(chipA, chipB, dataSet, flagState, titleView, subtitleView, cache, label, host, i, actionA);
            }
        } else {
            // Every other preset goes straight to applyPreset, which also receives actionB and
            // actionC, two holders the CUSTOM branch never passes on.
            ExportPanel.applyPreset(i, arrowIcon, panelContent, cache, mode, host, flagState, dataSet, label, subtitleView, chipB, actionA, titleView, this.actionB, chipA, this.actionC);
        }
    }
}
