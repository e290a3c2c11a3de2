/*
 * Immutable set of panel display options, copied field by field from a SlotPanelController when
 * constructed.
 */
package app.core;

import app.ui.SlotPanelController;

public final class Options {
    public final String description;
    public final Boolean enabled;
    public final Boolean expanded;
    public final IconInfo icon;
    public final String key;
    public final String label;
    public final String mimeType;
    public final String url;
    public final Integer width;
    public final Integer height;
    public final Boolean visible;

    /**
     * Each value is cast from a loosely typed controller field, so a value of the wrong type
     * throws ClassCastException here, while null passes the cast and stays null. The mapping goes
     * by position, not by name: app becomes label, activity becomes description, executor becomes
     * width and thumbCache becomes height.
     */
    public Options(SlotPanelController slotPanelController) {
        this.key = slotPanelController.panelId;
        this.label = (String) slotPanelController.app;
        this.description = (String) slotPanelController.activity;
        this.url = (String) slotPanelController.lastRenderKey;
        this.icon = (IconInfo) slotPanelController.project;
        this.mimeType = (String) slotPanelController.timeline;
        this.visible = (Boolean) slotPanelController.hostView;
        this.enabled = (Boolean) slotPanelController.cancelFlag;
        this.expanded = (Boolean) slotPanelController.pendingCallback;
        this.width = (Integer) slotPanelController.executor;
        this.height = (Integer) slotPanelController.thumbCache;
    }
}
