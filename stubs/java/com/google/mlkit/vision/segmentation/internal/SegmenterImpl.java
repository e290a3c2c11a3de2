// Stand-in for ML Kit's selfie segmenter client (com.google.mlkit:segmentation-selfie is only in
// Google's Maven repository). No instance is ever made: app.core.t8.a, the client factory, throws,
// and the app falls back to its own motion mask.
package com.google.mlkit.vision.segmentation.internal;

import com.google.android.gms.tasks.Task;

public final class SegmenterImpl implements java.io.Closeable {
    private SegmenterImpl() {
    }

    /** process(image) */
    public final Task s(n3.a_2 image) {
        return Task.forException(new UnsupportedOperationException("ML Kit selfie segmentation is not available"));
    }

    @Override
    public final void close() {
    }
}
