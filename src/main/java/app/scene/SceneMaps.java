package app.scene;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Shot classification in both directions. As a request it carries the scene the slot wants
 * (its brief's type), an optional peak time that overrides the detected one, and the framing focus
 * ("face", "body" ...). As a result it carries the per-frame feature series, the detected events
 * and the shot style.
 */
public final class SceneMaps {
    public final LinkedHashMap series;
    public final List events;
    public final String style;
    public final String scene;
    public final Double override;
    public final String focus;

    public SceneMaps(LinkedHashMap series, List events, String style) {
        this.series = series;
        this.events = events;
        this.style = style;
        this.scene = null;
        this.override = null;
        this.focus = null;
    }

    /**
     * A request. A missing scene or focus is kept as "" (the classifier then picks its own);
     * flags is carried over from the builder and does not change the values.
     */
    public SceneMaps(String scene, Double override, String focus, int flags) {
        this.series = null;
        this.events = null;
        this.style = null;
        this.scene = scene != null ? scene : "";
        this.override = override;
        this.focus = focus != null ? focus : "";
    }
}
