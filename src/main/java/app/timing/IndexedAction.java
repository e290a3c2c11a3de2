/*
 * Base for actions that hold fixed start and end ints; subclasses implement process on a State.
 */
package app.timing;

import state.State;

public abstract class IndexedAction {
    public final int start;
    public final int end;

    public IndexedAction(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public abstract void process(State state);
}
