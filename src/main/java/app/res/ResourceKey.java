/*
 * Pairs a Resources object with a theme so the ColorStateList cache keeps a separate entry for
 * each theme a color is inflated under.
 */
package app.res;

import android.content.res.Resources;
import java.util.Objects;

/**
 * ResourcesCompat's cache key: the resources and the theme a ColorStateList was inflated for.
 */
public final class ResourceKey {
    public final Resources resources;
    public final Resources.Theme theme;

    public ResourceKey(Resources resources, Resources.Theme theme) {
        this.resources = resources;
        this.theme = theme;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ResourceKey)) {
            return false;
        }
        ResourceKey other = (ResourceKey) o;
        // this.resources must not be null; theme may be null on either side, and two null themes
        // match.
        return resources.equals(other.resources) && Objects.equals(theme, other.theme);
    }

    @Override
    public final int hashCode() {
        // Hashes the same two fields equals compares, so equal keys land in the same bucket.
        return Objects.hash(resources, theme);
    }
}
