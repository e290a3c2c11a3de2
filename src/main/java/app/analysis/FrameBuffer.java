/*
 * Allocates every buffer once for frameCount frames and leaves the public prev fields and
 * decodedCount for the filling code to update between frames. snapshot never changes these
 * buffers: it copies a prefix of n frames and builds the derived series on the copies.
 */
package app.analysis;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import app.core.StatsKt;

/**
 * Per-frame analysis buffers filled while frames are decoded. {@link #snapshot}
 * copies the first {@code n} samples out and derives the "cam" and "shake" series.
 */
public final class FrameBuffer {
    public final int frameCount;
    public final int width, height;
    public final double aspect;
    public final int windowLength;
    public final int blockSize;
    public final LinkedHashMap<String, double[]> series = new LinkedHashMap<>();
    /**
     * Frames are stored one after another with 57 values each, so the first n*57 values are frames
     * 0 to n-1; the NaN fill marks groups that were never written.
     */
    public final double[] landmarks;
    public final double[] poseFound;
    public float[] prevLuma;
    public double[] prevHist;
    public double[] prevBox;
    public int decodedCount;

    public FrameBuffer(int frameCount, int width, int height) {
        this.frameCount = frameCount;
        this.width = width;
        this.height = height;
        this.aspect = width / (double) height;

        // 19 landmark groups x (x, y, visibility) per frame
        this.landmarks = new double[frameCount * 19 * 3];
        java.util.Arrays.fill(this.landmarks, Double.NaN);

        for (String key : new String[]{ "lap", "lap_person", "luma", "luma_person", "hi", "lo",
                                         "motion", "motion_any", "motion_bg",
                                         "cam_x", "cam_y", "hist", "pc_resp" }) {
            series.put(key, new double[frameCount]);
        }
        this.poseFound = new double[frameCount];

        // This is height*64/width, rounded and at least 8: 1920x1080 gives 36, 1080x1920 gives 114
        // (113.8 rounded), and a square frame gives 64.
        this.windowLength = Math.max(8, (int) StatsKt.roundHalfUp(this.height * 64.0 / this.width));
        this.blockSize = 64;
    }

    public final SeriesData snapshot(double durationSeconds, int n) {
        LinkedHashMap<String, double[]> seriesCopy = new LinkedHashMap<>();
        for (Map.Entry<String, double[]> entry : series.entrySet()) {
            // If n exceeds frameCount, Arrays.copyOf pads with 0.0, and the landmark copy is also
            // padded with 0.0, not NaN.
            seriesCopy.put(entry.getKey(), java.util.Arrays.copyOf(entry.getValue(), n));
        }
        // Motion series have no predecessor for the first frame; reuse the second.
        if (n > 1) {
            for (String key : new String[]{"motion", "motion_any", "motion_bg", "cam_x", "cam_y"}) {
                double[] a = seriesCopy.get(key);
                a[0] = seriesCopy.get(key)[1];
            }
        }

        double[] camX = seriesCopy.get("cam_x");
        double[] camY = seriesCopy.get("cam_y");
        double[] cam = new double[n];
        for (int i = 0; i < n; i++) cam[i] = Math.hypot(camX[i], camY[i]);
        seriesCopy.put("cam", cam);
        int smoothWin = Math.max(3, (int) StatsKt.roundHalfUp(3));
        // sigma is at least 1.5, since smoothWin is at least 3.
        double sigma = smoothWin / 2.0;
        double[] camXS = StatsKt.gaussianSmooth(camX, sigma);
        double[] camYS = StatsKt.gaussianSmooth(camY, sigma);
        // Shake: camera motion minus its smoothed trend.
        double[] shake = new double[n];
        // Subtracting the smoothed path keeps only fast jitter, so a steady pan with constant
        // cam_x gives a high cam but little shake.
        for (int i = 0; i < n; i++) shake[i] = Math.hypot(camX[i] - camXS[i], camY[i] - camYS[i]);
        seriesCopy.put("shake", shake);

        double[] lm = java.util.Arrays.copyOf(landmarks, n * 19 * 3);
        double[] ex = java.util.Arrays.copyOf(poseFound, n);
        // SeriesData receives height before width, the reverse of this constructor's order.
        return new SeriesData(n, durationSeconds, height, width, lm, seriesCopy, ex);
    }
}
