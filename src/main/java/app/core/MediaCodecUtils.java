/*
 * Finds a video encoder for a MIME type that accepts a requested size and frame rate. findEncoder
 * keeps encoders from the regular codec list whose supported types match and orders them with
 * SortOrderComparator(0). It returns a CodecMatch for the first one whose capabilities accept the
 * size as given or with width and height swapped. isSizeAndRateSupported does each check and turns
 * any thrown error into false. isHardwareCodec uses the platform flag on API 29 and later and name
 * rules before that.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import app.audio.CodecMatch;
import app.audio.SortOrderComparator;
import z3.Failure;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class MediaCodecUtils {
    /**
     * Below API 29, names starting with OMX.google. or c2.android., or containing sw in any case,
     * count as software. For example, OMX.vendor.avc.encoder returns true while
     * OMX.vendor.avc.SW.encoder returns false.
     */
    public static boolean isHardwareCodec(MediaCodecInfo ci) {
        Intrinsics.checkNotNullParameter(ci, "ci");
        if (Build.VERSION.SDK_INT >= 29) {
            return ci.isHardwareAccelerated();
        }
        String name = ci.getName();
        Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
        if (name.startsWith("OMX.google.")) {
            return false;
        }
        String name2 = ci.getName();
        Intrinsics.checkNotNullExpressionValue(name2, "getName(...)");
        if (name2.startsWith("c2.android.")) {
            return false;
        }
        String name3 = ci.getName();
        Intrinsics.checkNotNullExpressionValue(name3, "getName(...)");
        return !kotlin.text.StringsKt.contains(name3, "sw", true);
    }

    public static CodecMatch findEncoder(String mime, int width, int height, int fps) {
        Object obj;
        CodecMatch codecMatch;
        // Argument 0 is MediaCodecList.REGULAR_CODECS.
        MediaCodecList codecList = new MediaCodecList(0);
        MediaCodecInfo[] codecInfos = codecList.getCodecInfos();
        Intrinsics.checkNotNullExpressionValue(codecInfos, "getCodecInfos(...)");
        ArrayList arrayList = new ArrayList();
        for (MediaCodecInfo mediaCodecInfo : codecInfos) {
            if (mediaCodecInfo.isEncoder()) {
                String[] supportedTypes = mediaCodecInfo.getSupportedTypes();
                Intrinsics.checkNotNullExpressionValue(supportedTypes, "getSupportedTypes(...)");
                int length = supportedTypes.length;
                int index = 0;
                while (true) {
                    if (index < length) {
                        // The match is case-insensitive, and the break adds each codec at most
                        // once even if it lists the type twice.
                        if (supportedTypes[index].equalsIgnoreCase(mime)) {
                            arrayList.add(mediaCodecInfo);
                            break;
                        }
                        index++;
                    } else {
                        break;
                    }
                }
            }
        }
        // The loop stops at the first fit, so this ordering decides which of several capable
        // encoders wins.
        Iterator it = kotlin.collections.CollectionsKt.sortedWith(arrayList, new SortOrderComparator(0)).iterator();
        while (true) {
            if (it.hasNext()) {
                MediaCodecInfo mediaCodecInfo2 = (MediaCodecInfo) it.next();
                // Any throwable from the capability lookup, or a null VideoCapabilities for a
                // non-video type, makes the codec be skipped.
                try {
                    obj = mediaCodecInfo2.getCapabilitiesForType(mime).getVideoCapabilities();
                } catch (Throwable th) {
                    obj = new Failure(th);
                }
                if (obj instanceof Failure) {
                    obj = null;
                }
                Object obj2 = obj;
                if (obj2 != null) {
                    android.media.MediaCodecInfo.VideoCapabilities videoCapabilities = (android.media.MediaCodecInfo.VideoCapabilities) obj2;
                    // The bitrate upper bound is read before the size check and becomes the
                    // CodecMatch's third value.
                    Integer num = (Integer) videoCapabilities.getBitrateRange().getUpper();
                    if (isSizeAndRateSupported(videoCapabilities, fps, width, height)) {
                        String name = mediaCodecInfo2.getName();
                        Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                        Intrinsics.checkNotNull(num);
                        int intValue = num.intValue();
                        isHardwareCodec(mediaCodecInfo2);
                        codecMatch = new CodecMatch(name, false, intValue);
                        break;
                    }
                    // Retry with the dimensions swapped.
                    if (isSizeAndRateSupported(videoCapabilities, fps, height, width)) {
                        // Example: a 1080x1920 request refused as given but accepted as 1920x1080
                        // returns a match whose second value is true; the direct match above
                        // passes false.
                        String name2 = mediaCodecInfo2.getName();
                        Intrinsics.checkNotNullExpressionValue(name2, "getName(...)");
                        Intrinsics.checkNotNull(num);
                        int intValue2 = num.intValue();
                        isHardwareCodec(mediaCodecInfo2);
                        codecMatch = new CodecMatch(name2, true, intValue2);
                        break;
                    }
                }
            } else {
                // Reached when no candidate fits either orientation, including when no encoder
                // supports the MIME type.
                codecMatch = null;
                break;
            }
        }
        return codecMatch;
    }

    /**
     * The parameter order here is fps, width, height, while the platform call takes width, height,
     * frame rate, so callers and the inner call must keep this reordering.
     */
    public static final boolean isSizeAndRateSupported(android.media.MediaCodecInfo.VideoCapabilities videoCapabilities, int fps, int width, int height) {
        Object supported;
        try {
            supported = Boolean.valueOf(videoCapabilities.areSizeAndRateSupported(width, height, fps));
        } catch (Throwable th) {
            supported = new Failure(th);
        }
        return ((Boolean) (supported instanceof Failure ? Boolean.FALSE : supported)).booleanValue();
    }
}
