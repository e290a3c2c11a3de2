/*
 * Compares MediaCodecInfo entries or Files, chosen by mode. Mode 0 maps each codec to 0 when
 * r2.h6.a returns true and 1 otherwise and passes the two ranks to r2.o.a. Any other mode passes
 * the files' lastModified times to r2.o.a with second before first.
 */
package app.audio;

import kotlin.jvm.internal.Intrinsics;
import android.media.MediaCodecInfo;

import java.io.File;
import java.util.Comparator;


public final class SortOrderComparator implements Comparator {
    /**
     * 0 compares codecs; any other value compares files.
     */
    public final int mode;

    public SortOrderComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.mode) {
            case 0:
                MediaCodecInfo mediaCodecInfo = (MediaCodecInfo) first;
                Intrinsics.checkNotNull(mediaCodecInfo);
                Integer firstRank = Integer.valueOf(!r2.h6.a(mediaCodecInfo) ? 1 : 0);
                MediaCodecInfo mediaCodecInfo2 = (MediaCodecInfo) second;
                Intrinsics.checkNotNull(mediaCodecInfo2);
                return r2.o.a(firstRank, Integer.valueOf(!r2.h6.a(mediaCodecInfo2) ? 1 : 0));
            default:
                // Most recently modified file first.
                return r2.o.a(Long.valueOf(((File) second).lastModified()), Long.valueOf(((File) first).lastModified()));
        }
    }
}
