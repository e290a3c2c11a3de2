package app.cache;

import java.io.File;

/**
 * A saved draft as the drafts lists show it (DraftStore.listDrafts): the draft's id (its file name),
 * the template it edits, its title, when it was last saved, its thumbnail (or null) and how many of
 * the template's slots have a clip. Home reads some values under a second name.
 */
public final class DraftItem {
    public final String id;
    /** The same id, as the draft is loaded by it. */
    public final String draftId;
    public final String templateId;
    public final String title;
    /** Last saved, in milliseconds since the epoch. */
    public final long updatedAt;
    public final long savedAt;
    public final File thumbnail;
    /** Slots that have a clip. */
    public final int clipCount;
    public final int step;
    /** All the template's slots. */
    public final int totalClips;
    public final int total;

    public DraftItem(String id, String templateId, String title, long updatedAt, File thumbnail, int clipCount, int totalClips) {
        this.id = id;
        this.draftId = id;
        this.templateId = templateId;
        this.title = title;
        this.updatedAt = updatedAt;
        this.savedAt = updatedAt;
        this.thumbnail = thumbnail;
        this.clipCount = clipCount;
        this.step = clipCount;
        this.totalClips = totalClips;
        this.total = totalClips;
    }
}
