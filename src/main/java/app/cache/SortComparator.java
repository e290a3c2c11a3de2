/*
 * Orders values according to kind. Kind 0 compares files by lastModified, passing the second
 * file's time to r2.o.a first. Kind 1 compares timeline items by timeSeconds in argument order.
 * Kind 2 subtracts the b fields of two n0.d_2 values. Any other kind compares the p() results of
 * two c2_2 entries.
 */
package app.cache;

import com.google.android.gms.internal.mlkit_vision_mediapipe.c2_2;

import java.io.File;
import java.util.Comparator;

public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.kind) {
            case 0:
                return r2.o.a(((File) second).lastModified(), ((File) first).lastModified());
            case 1:
                return r2.o.a(((TimelineItem) first).timeSeconds, ((TimelineItem) second).timeSeconds);
            case 2:
                n0.d_2 left = (n0.d_2) first;
                n0.d_2 right = (n0.d_2) second;
                return left.b - right.b;
            default:
                c2_2 firstEntry = (c2_2) first;
                c2_2 secondEntry = (c2_2) second;
                int staticValue = p3.g_2.g;
                return firstEntry.p().compareTo(secondEntry.p());
        }
    }
}
