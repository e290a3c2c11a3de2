/*
 * Immutable holder of a name, a count and a label; only the label is checked for null when an
 * instance is built.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class LabeledValue {
    public final String name;
    public final int count;
    public final String label;

    public LabeledValue(String name, int count, String label) {
        Intrinsics.checkNotNullParameter(label, "label");
        this.name = name;
        this.count = count;
        this.label = label;
    }
}
