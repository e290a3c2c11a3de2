package r2;

import android.media.MediaCodecInfo;
import app.core.MediaCodecUtils;

/** The isHardware outline R8 made for MediaCodecInfo; see {@link MediaCodecUtils#isHardwareCodec}. */
public final class h6 {
    private h6() {
    }

    public static boolean a(MediaCodecInfo info) {
        return MediaCodecUtils.isHardwareCodec(info);
    }
}
