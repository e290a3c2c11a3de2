package app.collections;

import java.util.List;

/**
 * An immutable list of records (the metric results and states the holders keep).
 */
public interface ReadyListener extends List {
}
