/*
 * Immutable pair of an id and a label whose equality, hash and text form all depend on both
 * fields.
 */
package app.cache;

import kotlin.jvm.internal.Intrinsics;

public final class Category {
    public final String id;
    public final String label;

    public Category(String id, String label) {
        this.id = id;
        this.label = label;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Category)) {
            return false;
        } else {
            Category category = (Category) other;
            // Intrinsics.areEqual compares with equals but treats two nulls as equal, so two
            // categories match only when both id and label match this way.
            if (!Intrinsics.areEqual(this.id, category.id)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.label, category.label)) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Combines the field hashes as 31 × id hash + label hash, wrapping on int overflow; for
        // example, id hash 2 and label hash 5 give 67.
        int i = this.id.hashCode() * 31;
        return this.label.hashCode() + i;
    }

    @Override
    public final String toString() {
        return new StringBuilder().append("Category(id=").append(this.id).append(", label=").append(this.label).append(")").toString();
    }
}
