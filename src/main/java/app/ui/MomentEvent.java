package app.ui;

/**
 * What a category screen shows in its header: a catalog group (with its gradient card) or a
 * filter entry (with its emoji stamp), with the template ids and sub-category chips it covers.
 */
public final class MomentEvent {
    public final Object title;
    public final Object emoji;
    /** The EffectGroup, or null for a filter entry. */
    public final Object group;
    public final Object templateIds;
    public final Object subcategories;
    public final int flags;

    public MomentEvent(Object title, Object emoji, Object group, Object templateIds, Object subcategories, int flags) {
        this.title = title;
        this.emoji = emoji;
        this.group = group;
        this.templateIds = templateIds;
        this.subcategories = subcategories;
        this.flags = flags;
    }
}
