/*
 * Does a compare-and-set on a reference field through an updater, and retries while the field
 * still holds the expected value, so a spurious failure is not reported as false.
 */
package app.core;

import com.google.android.gms.internal.mlkit_acceleration.l_2;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class AtomicFieldHelper {
    public static boolean compareAndSetField(AtomicReferenceFieldUpdater atomicReferenceFieldUpdater, l_2 target, Object expected, Object update) {
        do {
            if (atomicReferenceFieldUpdater.compareAndSet(target, expected, update)) {
                return true;
            }
        } while (atomicReferenceFieldUpdater.get(target) == expected || atomicReferenceFieldUpdater.get(target) == expected);
        return false;
    }
}
