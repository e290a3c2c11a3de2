// Stand-in for ML Kit's segmentation mask (width x height floats, one foreground confidence per pixel, in
// native byte order). ML Kit is only in Google's Maven repository; the segmenter stand-in never makes one.
package segmentation;

import java.nio.ByteBuffer;

public final class ProbabilityMap {
    public final int width;
    public final int height;
    public final ByteBuffer buffer;

    public ProbabilityMap(int width, int height, ByteBuffer buffer) {
        this.width = width;
        this.height = height;
        this.buffer = buffer;
    }
}
