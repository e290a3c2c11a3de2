// Stand-in for ML Kit's Segmentation.getClient (obfuscated as app.core.t8; ML Kit is only in
// Google's Maven repository). Creating the client always fails, so the caller falls back to the
// motion mask.
package app.core;

import com.google.mlkit.vision.segmentation.internal.SegmenterImpl;

public final class t8 {
    private t8() {
    }

    public static SegmenterImpl a(x3.b options) {
        throw new UnsupportedOperationException("ML Kit selfie segmentation is not available in this build");
    }
}
