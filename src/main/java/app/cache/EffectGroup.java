package app.cache;

import java.util.List;
import java.util.Set;

/**
 * A main category from categories.json ("main"): its slug, name, the two colours of its card
 * gradient, the illustration drawn on the card, the ids of its templates and its sub-categories
 * (ClipEntry). The screens read some values under a second name; those are the same values.
 */
public final class EffectGroup {
    public final String id;
    /** The same slug, as the category screen is opened by it. */
    public final String categoryId;
    public final String name;
    /** The same name, as a screen title. */
    public final String title;
    public final int startColor;
    public final int endColor;
    /** The drawable name of the card's illustration. */
    public final String imageName;
    public final Set templateIds;
    public final List subcategories;
    /** The same sub-categories, as the detail view's category rows read them. */
    public final List entries;
    /** How many templates the category holds. */
    public final int count;

    public EffectGroup(String slug, String name, int startColor, int endColor, String illustration, Set templateIds, List subcategories) {
        this.id = slug;
        this.categoryId = slug;
        this.name = name;
        this.title = name;
        this.startColor = startColor;
        this.endColor = endColor;
        this.imageName = illustration;
        this.templateIds = templateIds;
        this.subcategories = subcategories;
        this.entries = subcategories;
        this.count = templateIds.size();
    }
}
