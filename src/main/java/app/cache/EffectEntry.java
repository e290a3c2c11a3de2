package app.cache;

import java.util.List;
import java.util.Set;

/**
 * A category of the full list in categories.json ("all"): slug, name, emoji, the ids of its
 * templates and its sub-categories (ClipEntry). The emoji is what the screens show beside the
 * name; some read it as the entry's label.
 */
public final class EffectEntry {
    public final String id;
    public final String name;
    /** The same name, as a screen title. */
    public final String title;
    public final String emoji;
    /** The same emoji, as Defaults.findLabel hands it out. */
    public final String label;
    public final Set templateIds;
    public final List subcategories;

    public EffectEntry(String slug, String name, String emoji, Set templateIds, List subcategories) {
        this.id = slug;
        this.name = name;
        this.title = name;
        this.emoji = emoji;
        this.label = emoji;
        this.templateIds = templateIds;
        this.subcategories = subcategories;
    }
}
