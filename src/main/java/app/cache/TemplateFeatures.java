package app.cache;

import java.util.List;

/**
 * What a template needs and shows, worked out by TemplateJsonParser: whether it needs the person
 * mask, how many of its slots take a photo and how many a clip, and the effect hints listed on its
 * detail page ("speed ramps", "text behind you" ...).
 */
public final class TemplateFeatures {
    public final boolean needsMask;
    public final int photoCount;
    public final int clipCount;
    public final List effects;

    public TemplateFeatures(boolean needsMask, int photoCount, int clipCount, List effects) {
        this.needsMask = needsMask;
        this.photoCount = photoCount;
        this.clipCount = clipCount;
        this.effects = effects;
    }
}
