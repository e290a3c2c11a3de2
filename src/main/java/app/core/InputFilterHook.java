/*
 * Abstract hook that transforms an InputFilter array and accepts allowed and enabled flags.
 */
package app.core;

import android.text.InputFilter;

public abstract class InputFilterHook {
    public abstract InputFilter[] applyFilters(InputFilter[] filters);

    public abstract void setAllowed(boolean allowed);

    public abstract void setEnabled(boolean enabled);
}
