// Stand-in for ML Kit's pose detector (com.google.mlkit:pose-detection is only in Google's Maven
// repository and its model weights can't be had here). It finds no person: every frame gives a
// pose with no landmarks, so Auto Trim runs on its image, motion, camera and audio measures alone.
package com.google.mlkit.vision.pose.internal;

import com.google.android.gms.tasks.Task;

import java.util.Collections;

public final class PoseDetectorImpl implements java.io.Closeable {
    public final t3.a_2 options;
    private volatile boolean closed;

    public PoseDetectorImpl(l3.g_2 context, t3.a_2 options) {
        this.options = options;
    }

    /** process(image) */
    public final Task<s3.a_2> s(n3.a_2 image) {
        if (closed) return Task.forException(new IllegalStateException("detector closed"));
        return Task.forResult(new s3.a_2(Collections.<s3.d_2>emptyList()));
    }

    @Override
    public final void close() {
        closed = true;
    }
}
