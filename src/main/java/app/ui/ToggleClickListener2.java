package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.LinkedHashMap;

import app.core.LayoutFactoryKt;

/**
 * Click handler for one export preset row; the Ref holders are shared with the other row
 * listeners, so changes here are seen by all of them.
 */
public final class ToggleClickListener2 implements View.OnClickListener {
    public final LinearLayout panel;
    public final ExportPreset mode;
    public final LinearLayout panelContent;
    public final l4.p_2 label;
    public final ImageView arrowIcon;
    public final l4.p_2 chipA;
    public final l4.p_2 chipB;
    public final l4.n_2 dataSet;
    public final l4.k_2 flagState;
    public final l4.p_2 titleView;
    public final l4.p_2 subtitleView;
    public final LinkedHashMap cache;
    public final ExportPanel host;
    public final int index;
    public final l4.p_2 actionA;
    public final l4.p_2 actionB;
    public final l4.p_2 actionC;

    /**
     * The chipC and chipD arguments are stored as titleView and subtitleView.
     */
    public ToggleClickListener2(LinearLayout panel, ExportPreset mode, LinearLayout panelContent, l4.p_2 label, ImageView toggleIcon, l4.p_2 chipA, l4.p_2 chipB, l4.n_2 dataSet,
                                l4.k_2 flagState, l4.p_2 chipC, l4.p_2 chipD, LinkedHashMap cache, ExportPanel host, int index, l4.p_2 actionA,
                                l4.p_2 actionB, l4.p_2 actionC) {
        this.panel = panel;
        this.mode = mode;
        this.panelContent = panelContent;
        this.label = label;
        this.arrowIcon = toggleIcon;
        this.chipA = chipA;
        this.chipB = chipB;
        this.dataSet = dataSet;
        this.flagState = flagState;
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
        // Haptic feedback runs on every click, before either branch.
        LayoutFactoryKt.performHaptic(this.panel);
        ExportPreset mode = this.mode;
        LinearLayout panelContent = this.panelContent;
        l4.p_2 label = this.label;
        ImageView arrowIcon = this.arrowIcon;
        l4.p_2 chipA = this.chipA;
        l4.p_2 chipB = this.chipB;
        l4.n_2 dataSet = this.dataSet;
        l4.k_2 flagState = this.flagState;
        l4.p_2 titleView = this.titleView;
        l4.p_2 subtitleView = this.subtitleView;
        LinkedHashMap cache = this.cache;
        ExportPanel host = this.host;
        int i = this.index;
        l4.p_2 actionA = this.actionA;
        // the custom preset toggles its options panel instead of applying directly
        if (mode == ExportPreset.CUSTOM) {
            int vis = panelContent.getVisibility();
            // Visibility 0 is VISIBLE, so open is true when the panel is currently hidden or gone,
            // and each click toggles it.
            boolean open = vis != 0;
            ExportPanel.setExpanded(panelContent, arrowIcon, open);
            // Only opening the panel selects CUSTOM and refreshes its options; collapsing leaves
            // the current selection unchanged.
            if (open) {
                label.d = ExportPreset.CUSTOM;
                ExportPanel.refreshRows(chipA, chipB, dataSet, flagState, titleView, subtitleView, cache, label, host, i, actionA);
            }
        } else {
            // Every other preset goes straight to applyPreset, which also receives actionB and
            // actionC, two holders the CUSTOM branch never passes on.
            ExportPanel.applyPreset(i, arrowIcon, panelContent, cache, mode, host, flagState, dataSet, label, subtitleView, chipB, actionA, titleView, this.actionB, chipA, this.actionC);
        }
    }
}
