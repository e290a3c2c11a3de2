/*
 * Reads go straight to the ArrayList, while add, set and remove first check the mutable flag and
 * then bump modCount, so AbstractList's iterators fail fast.
 */
package com.google.android.gms.internal.mlkit_acceleration;

import java.util.ArrayList;

/**
 * protobuf-lite's ProtobufArrayList; f is the shared empty, immutable list.
 */
public final class v1_2 extends d0_2 {
    /**
     * The shared instance starts immutable, so any change to it throws; callers get a mutable copy
     * through b.
     */
    public static final v1_2 f = new v1_2(new ArrayList(0), false);
    public final ArrayList elements;

    public v1_2(ArrayList elements, boolean mutable) {
        super(mutable);
        this.elements = elements;
    }

    @Override
    public final z0_2 b(int capacity) {
        // A capacity below the current size is refused; the copy is always mutable and uses its
        // own array.
        if (capacity < elements.size()) {
            throw new IllegalArgumentException();
        }
        ArrayList copy = new ArrayList(capacity);
        copy.addAll(elements);
        return new v1_2(copy, true);
    }

    @Override
    public final Object get(int index) {
        return elements.get(index);
    }

    @Override
    public final int size() {
        return elements.size();
    }

    @Override
    public final void add(int index, Object element) {
        ensureIsMutable();
        elements.add(index, element);
        modCount++;
    }

    @Override
    public final Object set(int index, Object element) {
        ensureIsMutable();
        Object old = elements.set(index, element);
        modCount++;
        return old;
    }

    @Override
    public final Object remove(int index) {
        ensureIsMutable();
        Object old = elements.remove(index);
        modCount++;
        return old;
    }
}
