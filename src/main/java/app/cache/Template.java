/*
 * Immutable record of one template's catalog fields, plus a details value that kotlin's lazy
 * computes on first access. Static setup derives knownIds from TemplateCategories.CATEGORIES.
 */
package app.cache;

import kotlin.jvm.internal.Ref;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A template and its metadata; [details] is computed lazily.
 */
public final class Template {
    public final String templateId;
    public final String title;
    public final double duration;
    public final int clipCount;
    public final String thumbnail;
    public final String song;
    public final String category;
    public final String preview;
    public final Object alphaOnly;
    public final String aspect;
    public final int version;
    public final kotlin.Lazy details;

    static {
        EMPTY_ARGS = new Ref.ObjectRef();
        // knownIds comes from the id of each entry in CATEGORIES (all, comeback, flex, vlog,
        // random), collected in order and then passed through a4.k_2.P. CATEGORIES is filled by
        // TemplateCategories' own static block before this loop reads it.
        Iterable categories = TemplateCategories.CATEGORIES;
        ArrayList ids = new ArrayList(a4.m_2.p(categories));
        for (Category category : (Iterable<Category>) categories) {
            ids.add(category.id);
        }
        knownIds = a4.k_2.P(ids);
    }

    public Template(String templateId, String title, double duration, int clipCount, String thumbnail, String song, String category, String preview, List alphaOnly, String aspect, int version) {
        this.templateId = templateId;
        this.title = title;
        this.duration = duration;
        this.clipCount = clipCount;
        this.thumbnail = thumbnail;
        this.song = song;
        this.category = category;
        this.preview = preview;
        // alphaOnly is accepted as a List but stored as a plain Object.
        this.alphaOnly = alphaOnly;
        this.aspect = aspect;
        this.version = version;
        // details is not computed here. The a4.r_2 initializer receives this template and runs
        // only on the first read of the lazy value.
        this.details = kotlin.LazyKt.lazy(new a4.r_2(2, this));
    }

    /** Ids of all known categories. */
    public static final Set knownIds;
    public static final Ref.ObjectRef EMPTY_ARGS;
}
