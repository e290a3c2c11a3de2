/*
 * Bundles clip, filter, transition and overlay lists with a duration, and resolves a display label
 * for a ClipEntry. EMPTY reuses the single a4.t_2.c list for all four lists, with duration 12.
 * findLabel keeps the clip's MIME string unless s4.f_2.k accepts it, and in that case looks the
 * clip's path up among the filters' ids.
 */
package app.cache;

import java.util.Iterator;
import java.util.List;

public final class Defaults {
    public static final Defaults EMPTY;
    public final List clips;
    /**
     * Declared as Object but set from a List; findLabel iterates it and casts each element to
     * EffectEntry.
     */
    public final Object filters;
    public final int duration;
    public final Object transitions;
    public final Object overlays;

    static {
        a4.t_2 emptyList = a4.t_2.c;
        EMPTY = new Defaults(emptyList, emptyList, 12, emptyList, emptyList);
    }

    public Defaults(List inputs, List transitionFilter, int duration, List musicStyle, List transitionByScene) {
        this.clips = inputs;
        this.filters = transitionFilter;
        this.duration = duration;
        this.transitions = musicStyle;
        this.overlays = transitionByScene;
    }

    public final String findLabel(ClipEntry chip) {
        String mime = chip.mimeType;
        if (s4.f_2.k(mime)) {
            Iterator it = ((Iterable) filters).iterator();
            Object obj;
            // Stops at the first EffectEntry whose id equals the clip path, or leaves obj null
            // once the iterator runs out.
            do {
                if (!it.hasNext()) {
                    obj = null;
                    break;
                }
                obj = it.next();
            } while (!((EffectEntry) obj).id.equals(chip.path));

            EffectEntry filter = (EffectEntry) obj;

            // An empty string is returned when no filter id matches, so callers always receive a
            // non-null label.
            if (filter != null) {
                return filter.label;
            } else {
                return "";
            }
        } else {
            return mime;
        }
    }
}
