/*
 * Builds a single-channel alpha mask texture of the subject in a rendered frame. hasGlyph drives
 * each update: renderAndRead downsamples the frame and reads it back into a bitmap, the
 * segmenter's result goes through uploadProbabilities into the float array probability, and
 * buildMask smooths that array over time, drops small regions, and uploads the bytes to textureId.
 * When smallModel is false, each call segments synchronously and may add a zoomed second pass
 * through segmentZoomed. When smallModel is true, at most one task is pending, and its result is
 * applied on a later call. Every step makes GL calls, so calls belong on the thread that owns the
 * GL context.
 */
package app.audio;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import com.google.mlkit.vision.segmentation.internal.SegmenterImpl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import a4.k_2;
import a4.r_2;
import app.core.TaskAwaiter;
import app.gl.GlUtils;
import app.gl.RenderTarget;
import app.gl.ShaderProgram;
import n3.a_2;
import app.core.n7;
import segmentation.ProbabilityMap;
import com.google.android.gms.tasks.Task;

public final class AlphaMaskSegmenter implements RenderSettings {
    public final Bitmap bitmap;
    /**
     * Normalized left, top, right and bottom of the opaque subject, from 0 to 1; set by buildMask,
     * cleared when the slot changes, and read by segmentZoomed.
     */
    public float[] cropBox;
    public String currentSlot;
    public int[] labels;
    public byte[] maskBytes;
    public final ByteBuffer pixelBuffer;
    public final ByteBuffer zoomPixelBuffer;
    public float[] probability;
    public final SegmenterImpl segmenter;
    public final boolean smallModel;
    public long segmentNanos;
    public float[] smoothedProbability;
    /**
     * Flood-fill stack, sized to pixelCount; each pixel is pushed at most once because it is
     * labeled when pushed, so the stack cannot overflow.
     */
    public int[] stack;
    public long updateNanos;
    public long smoothNanos;
    public int frameCount;
    public int zoomCount;
    public final Bitmap zoomBitmap;
    /**
     * Fixed value that scale() reports.
     */
    public final double threshold = 0.92d;
    public int maskWidth;
    public int maskHeight;
    /**
     * 0 until uploadProbabilities first creates the mask texture.
     */
    public int textureId = 0;
    public ByteBuffer maskBuffer = null;
    public double alphaRatio = 0.0d;
    /**
     * While this is 0, buildMask copies the raw probabilities instead of blending them with the
     * previous frame.
     */
    public int updatesSinceReset = 0;
    public long lastHash = 0;
    /**
     * Confident subject pixel count from the last update that was not treated as a sudden drop.
     */
    public int prevAlphaCount;
    /**
     * Counts consecutive frames treated as a sudden drop.
     */
    public int calmFrames;
    /**
     * Once true, hasGlyph returns false without doing any work.
     */
    public volatile boolean segmentationFailed;
    /**
     * Segmentation task in flight on the smallModel path; at most one at a time.
     */
    public Task pendingTask;
    /**
     * Slot that was current when pendingTask started; a result is applied only if the slot still
     * matches.
     */
    public String lastSegmentedSlot;
    /**
     * Consecutive failed tasks on the smallModel path; reset to 0 by any success.
     */
    public int failureCount;
    public r_2 pendingRequest;
    public final GlContext renderer;
    public final RenderTarget lowResTarget;
    public final RenderTarget zoomTarget;

    public AlphaMaskSegmenter(GlContext postEffects, int width, int height, boolean smallModel, SegmenterImpl segmenter) {
        this.renderer = postEffects;
        this.smallModel = smallModel;
        this.segmenter = segmenter;
        // For a 1080x1920 frame, 288 gives 288*1920/1080 = 512 rows.
        int targetWidth = smallModel ? 192 : 288;
        // keep the frame's aspect ratio, rounded down to an even height
        int targetHeight = (int) ((double) targetWidth * height / width) & ~1;
        this.lowResTarget = new RenderTarget(targetWidth, targetHeight, 12);
        // Four bytes per pixel, matching the RGBA unsigned-byte read in renderAndRead.
        this.pixelBuffer = ByteBuffer.allocateDirect(targetWidth * targetHeight * 4).order(ByteOrder.nativeOrder());
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        this.bitmap = Bitmap.createBitmap(targetWidth, targetHeight, config);
        // The zoom target and its buffers exist only when smallModel is false, which is the only
        // path that calls segmentZoomed.
        this.zoomTarget = smallModel ? null : new RenderTarget(256, 384, 12);
        // 256*384*4 bytes, one RGBA pixel per zoom target pixel.
        this.zoomPixelBuffer = smallModel ? null : ByteBuffer.allocateDirect(393216).order(ByteOrder.nativeOrder());
        this.zoomBitmap = !smallModel ? Bitmap.createBitmap(256, 384, config) : null;
        // These sizes and the empty arrays are placeholders; the first uploadProbabilities call
        // reallocates everything because textureId is still 0.
        this.maskWidth = 256;
        this.maskHeight = 256;
        this.probability = new float[0];
        this.smoothedProbability = new float[0];
        this.maskBytes = new byte[0];
        this.labels = new int[0];
        this.stack = new int[0];
    }

    /**
     * Requires a prior uploadProbabilities call, which sizes the arrays to maskWidth*maskHeight
     * and allocates maskBuffer; without it, requireNonNull throws.
     */
    public final void buildMask() {
        boolean dropping;
        int pixelCount = this.maskWidth * this.maskHeight;
        boolean firstUpdate = this.updatesSinceReset == 0;
        float[] smoothed = this.smoothedProbability;
        float[] raw = this.probability;
        int subjectCount = 0;
        // Counts pixels of the raw input at or above 0.5; the drop test and prevAlphaCount use
        // this count.
        for (float value : raw) {
            if (value >= 0.5f) {
                subjectCount++;
            }
        }
        // a sudden drop in subject area fades out slowly instead of vanishing at once
        if (!firstUpdate && this.prevAlphaCount >= pixelCount / 150 && subjectCount < this.prevAlphaCount / 2 && this.calmFrames < 12) {
            // Example: a 256x256 mask gives a floor of 65536/150 = 436. With prevAlphaCount 2000
            // and 900 now (below 1000), the frame counts as dropping.
            dropping = true;
        } else {
            dropping = false;
        }
        // Once 12 consecutive drop frames pass, the test fails and the smaller area is accepted at
        // the normal fall rate.
        this.calmFrames = dropping ? this.calmFrames + 1 : 0;
        float fallRate = dropping ? 0.12f : 0.55f;
        for (int index = 0; index < pixelCount; index++) {
            float value = this.probability[index];
            float previous = this.smoothedProbability[index];
            if (!firstUpdate) {
                // Asymmetric smoothing: values rise 80% of the way toward the new value and fall
                // 55%, or 12% while dropping. Example: previous 0.9 and new 0.1 give 0.46 normally
                // and 0.804 while dropping.
                value = previous + (value > previous ? (value - previous) * 0.8f : (value - previous) * fallRate);
            }
            smoothed[index] = value;
        }
        // label connected regions above the low threshold, counting their confident pixels
        Arrays.fill(this.labels, 0);
        // The list index equals the label, so slot 0 stands for unlabeled background and real
        // labels start at 1.
        ArrayList componentSizes = new ArrayList();
        componentSizes.add(0);
        int label = 0;
        for (int start = 0; start < pixelCount; start++) {
            // Seeds a new 4-connected region from any unlabeled pixel at or above the 0.3 low
            // threshold. Only pixels at 0.5 or above add to its size, so a region of only weak
            // pixels has size 0.
            if (!(smoothed[start] < 0.3f) && this.labels[start] == 0) {
                label++;
                this.stack[0] = start;
                this.labels[start] = label;
                int size = 0;
                int top = 1;
                // The popped slot is reused: the left neighbour overwrites stack[last] instead of
                // popping and pushing. Otherwise top drops to last, and the other neighbours are
                // pushed at top.
                while (top > 0) {
                    int[] stack = this.stack;
                    int last = top - 1;
                    int pixel = stack[last];
                    if (smoothed[pixel] >= 0.5f) {
                        size++;
                    }
                    int width = this.maskWidth;
                    int column = pixel % width;
                    // Column checks stop the left and right steps from wrapping onto the adjacent
                    // row.
                    if (column > 0) {
                        int neighbor = pixel - 1;
                        int[] labels = this.labels;
                        if (labels[neighbor] == 0 && smoothed[neighbor] >= 0.3f) {
                            labels[neighbor] = label;
                            stack[last] = neighbor;
                        } else {
                            top = last;
                        }
                    } else {
                        top = last;
                    }
                    if (column < width - 1) {
                        int neighbor = pixel + 1;
                        int[] labels = this.labels;
                        if (labels[neighbor] == 0 && smoothed[neighbor] >= 0.3f) {
                            labels[neighbor] = label;
                            stack[top] = neighbor;
                            top++;
                        }
                    }
                    if (pixel >= width) {
                        int neighbor = pixel - width;
                        int[] labels = this.labels;
                        if (labels[neighbor] == 0 && smoothed[neighbor] >= 0.3f) {
                            labels[neighbor] = label;
                            stack[top] = neighbor;
                            top++;
                        }
                    }
                    // Skips the downward step on the last row.
                    if (pixel < pixelCount - width) {
                        int neighbor = pixel + width;
                        int[] labels = this.labels;
                        if (labels[neighbor] == 0 && smoothed[neighbor] >= 0.3f) {
                            labels[neighbor] = label;
                            stack[top] = neighbor;
                            top++;
                        }
                    }
                }
                componentSizes.add(Integer.valueOf(size));
            }
        }
        Integer largest = (Integer) k_2.C(componentSizes);
        int largestSize = largest != null ? largest.intValue() : 0;
        int componentCount = componentSizes.size();
        boolean[] keep = new boolean[componentCount];
        for (int component = 0; component < componentCount; component++) {
            // A region is kept when its confident size reaches the larger of pixelCount/400 and
            // 35% of largestSize; label 0 is never kept. Example: with 65536 pixels and a largest
            // region of 5000, the bar is max(163, 1750), so a 1000-pixel blob is dropped.
            keep[component] = component > 0 && ((Number) componentSizes.get(component)).intValue() >= Math.max(pixelCount / 400, (int) (largestSize * 0.35d));
        }
        // Starts inverted so the first opaque pixel sets all four bounds; if no pixel qualifies,
        // the bounds stay inverted.
        int minX = this.maskWidth;
        int minY = this.maskHeight;
        int maxX = -1;
        int maxY = -1;
        int alphaCount = 0;
        ByteBuffer byteBuffer = this.maskBuffer;
        Objects.requireNonNull(byteBuffer);
        byteBuffer.position(0);
        for (int index = 0; index < pixelCount; index++) {
            int pixelLabel = this.labels[index];
            float alpha = 0.0f;
            if (pixelLabel > 0 && keep[pixelLabel]) {
                // (smoothed - 0.15)/0.45 maps 0.15 to 0 and 0.6 to 1; pixels outside kept regions
                // stay at alpha 0.
                alpha = n7.b((smoothed[index] - 0.15f) / 0.45000002f, 0.0f, 1.0f);
            }
            if (alpha >= 0.5f) {
                alphaCount++;
                int width = this.maskWidth;
                int x = index % width;
                int y = index / width;
                if (x < minX) {
                    minX = x;
                }
                if (x > maxX) {
                    maxX = x;
                }
                if (y < minY) {
                    minY = y;
                }
                if (y > maxY) {
                    maxY = y;
                }
            }
            // Rounds to the nearest byte: alpha 1.0 gives 255 and alpha 0.5 gives 128.
            byte value = (byte) ((alpha * 255.0f) + 0.5f);
            this.maskBytes[index] = value;
            byteBuffer.put(value);
        }
        byteBuffer.position(0);
        this.alphaRatio = (double) alphaCount / pixelCount;
        // The box updates only when at least 0.4% of the mask is opaque (262 of 65536 pixels);
        // otherwise the previous box, possibly null, stays.
        if (this.alphaRatio >= 0.004d) {
            float width = this.maskWidth;
            float height = this.maskHeight;
            // Adding 1 to the max makes the right and bottom edges exclusive, so the box covers
            // the last opaque pixel.
            this.cropBox = new float[]{minX / width, minY / height, (maxX + 1.0f) / width, (maxY + 1.0f) / height};
        }
        // The count is frozen during a drop so later frames are still compared with the area from
        // before the drop.
        this.prevAlphaCount = dropping ? this.prevAlphaCount : subjectCount;
        GLES20.glBindTexture(3553, this.textureId);
        // Unpack alignment 1 is needed because a row is maskWidth single bytes, which need not be
        // a multiple of 4.
        GLES20.glPixelStorei(3317, 1);
        // Overwrites the whole texture allocated in uploadProbabilities with one red byte per
        // pixel.
        GLES20.glTexSubImage2D(3553, 0, 0, 0, this.maskWidth, this.maskHeight, 6403, 5121, byteBuffer);
        this.updatesSinceReset++;
    }

    /**
     * Draws the normalized region from left to right and top to bottom of source through
     * avgRegionProgram into target, then reads target back as RGBA bytes into buffer.
     */
    public final void renderAndRead(RenderTarget source, RenderTarget target, ByteBuffer buffer, float left, float top, float right, float bottom) {
        FloatBuffer quadVertices = GlUtils.QUAD_VERTICES;
        GlUtils.disableBlend();
        ShaderProgram program = this.renderer.avgRegionProgram;
        int width = target != null ? target.width : 0;
        int height = target != null ? target.height : 0;
        if (target != null) {
            target.bind();
        } else {
            GLES20.glBindFramebuffer(36160, 0);
            GLES20.glViewport(0, 0, width, height);
        }
        program.use();
        GLES20.glUniform2f(program.getUniformLocation("uSize"), target != null ? target.width : width, target != null ? target.height : height);
        ShaderProgram.bindTexture(program, "uTex", 0, source.texture);
        GLES20.glUniform2f(program.getUniformLocation("uSrcSize"), source.width, source.height);
        GLES20.glUniform2f(program.getUniformLocation("uSrcOff"), source.width * left, source.height * top);
        // Source pixels per target pixel: a 1080-wide full frame drawn into 288 columns gives
        // 3.75.
        GLES20.glUniform2f(program.getUniformLocation("uBlock"), ((right - left) * source.width) / target.width, ((bottom - top) * source.height) / target.height);
        GlUtils.drawQuad();
        target.bind();
        // Positions are reset so the read writes from the start and callers copy from the start.
        buffer.position(0);
        GLES20.glReadPixels(0, 0, target.width, target.height, 6408, 5121, buffer);
        buffer.position(0);
    }

    /**
     * A new texture and new arrays are created on the first call or when the map size changes, and
     * updatesSinceReset returns to 0 so buildMask does not blend arrays from different sizes.
     */
    public final void uploadProbabilities(ProbabilityMap probabilityMap) {
        FloatBuffer probabilities;
        int width = probabilityMap.width;
        int height = probabilityMap.height;
        int pixelCount = width * height;
        int oldTexture = this.textureId;
        if (oldTexture == 0 || width != this.maskWidth || height != this.maskHeight) {
            FloatBuffer floatBuffer = GlUtils.QUAD_VERTICES;
            GlUtils.deleteTexture(oldTexture);
            this.textureId = GlUtils.createTexture(7, false);
            GLES20.glPixelStorei(3317, 1);
            // Allocates R8 storage with no data; buildMask fills it later with glTexSubImage2D.
            GLES20.glTexImage2D(3553, 0, 33321, width, height, 0, 6403, 5121, null);
            this.maskWidth = width;
            this.maskHeight = height;
            this.probability = new float[pixelCount];
            this.smoothedProbability = new float[pixelCount];
            this.maskBytes = new byte[pixelCount];
            this.labels = new int[pixelCount];
            this.stack = new int[pixelCount];
            this.maskBuffer = ByteBuffer.allocateDirect(pixelCount);
            this.updatesSinceReset = 0;
        }
        // Reads the map as native-order floats, one per pixel in row-major order, using absolute
        // indices.
        probabilities = probabilityMap.buffer.order(ByteOrder.nativeOrder()).asFloatBuffer();
        for (int index = 0; index < pixelCount; index++) {
            this.probability[index] = n7.b(probabilities.get(index), 0.0f, 1.0f);
        }
    }

    // segments a zoomed crop around the last subject box and merges it into the probabilities
    public final void segmentZoomed(RenderTarget frame) throws Exception {
        // Runs only when the zoom target, buffer and bitmap all exist.
        RenderTarget zoomTarget = this.zoomTarget;
        if (zoomTarget != null) {
            ByteBuffer zoomPixels = this.zoomPixelBuffer;
            if (zoomPixels != null) {
                Bitmap zoomBitmap = this.zoomBitmap;
                if (zoomBitmap != null) {
                    float[] box = this.cropBox;
                    float top;
                    float left;
                    float bottom;
                    float right;
                    // The window is 1.8 times the box width, between 0.45 and 0.85, and 1.6 times
                    // its height, between 0.4 and 0.85, centred on the box. Example: box
                    // 0.4,0.3,0.6,0.5 gives width 0.45 and height 0.4 around centre 0.5,0.4.
                    if (box != null) {
                        float boxLeft = box[0];
                        float boxRight = box[2];
                        float two = 2;
                        float centerY = (box[1] + box[3]) / two;
                        float zoomWidth = Math.min(0.85f, Math.max(0.45f, (boxRight - boxLeft) * 1.8f));
                        float zoomHeight = Math.min(0.85f, Math.max(0.4f, (box[3] - box[1]) * 1.6f));
                        left = n7.b((boxLeft + boxRight) / two - zoomWidth / two, 0.0f, 1.0f - zoomWidth);
                        top = n7.b(centerY - zoomHeight / two, 0.0f, 1.0f - zoomHeight);
                        right = zoomWidth + left;
                        bottom = zoomHeight + top;
                    } else {
                        // With no box yet, a fixed central window is used.
                        bottom = 0.85f;
                        top = 0.2f;
                        left = 0.15f;
                        right = 0.85f;
                    }
                    // Renders the window at 256x384 and segments that bitmap on its own.
                    renderAndRead(frame, zoomTarget, zoomPixels, left, top, right, bottom);
                    zoomBitmap.copyPixelsFromBuffer(zoomPixels);
                    Task zoomTask = this.segmenter.s(a_2.a(zoomBitmap));
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    Object zoomResult = TaskAwaiter.a(zoomTask, 15L);
                    ProbabilityMap probabilityMap = (ProbabilityMap) zoomResult;
                    this.zoomCount++;
                    int width = probabilityMap.width;
                    int height = probabilityMap.height;
                    FloatBuffer zoomProbabilities = probabilityMap.buffer.order(ByteOrder.nativeOrder()).asFloatBuffer();
                    // Mask columns and rows overlapping the window; the +1 and the min keep the
                    // partly covered edge inside the mask.
                    int startX = (int) Math.floor(this.maskWidth * left);
                    int maskWidth = this.maskWidth;
                    int endX = Math.min(maskWidth, ((int) (maskWidth * right)) + 1);
                    int y = (int) Math.floor(this.maskHeight * top);
                    int maskHeight = this.maskHeight;
                    int endY = Math.min(maskHeight, ((int) (maskHeight * bottom)) + 1);
                    for (; y < endY; y++) {
                        // v is the mask row centre's position inside the window from 0 to 1; rows
                        // outside are skipped.
                        float v = (((y + 0.5f) / this.maskHeight) - top) / (bottom - top);
                        if (!(v < 0.0f) && !(v > 1.0f)) {
                            // The 0.5 shift converts to zoom-map pixel centres; y1 is capped at
                            // the last row so the bottom edge repeats.
                            float sourceY = n7.b((v * height) - 0.5f, 0.0f, height - 1.0f);
                            int y0 = (int) sourceY;
                            float fractionY = sourceY - y0;
                            int y1 = Math.min(height - 1, y0 + 1);
                            for (int x = startX; x < endX; x++) {
                                float u = (((x + 0.5f) / this.maskWidth) - left) / (right - left);
                                if (!(u < 0.0f) && !(u > 1.0f)) {
                                    float sourceX = n7.b((u * width) - 0.5f, 0.0f, width - 1.0f);
                                    int x0 = (int) sourceX;
                                    float fractionX = sourceX - x0;
                                    int x1 = Math.min(width - 1, x0 + 1);
                                    // bilinear sample of the zoomed mask
                                    int row0 = y0 * width;
                                    float topRow = (zoomProbabilities.get(row0 + x1) * fractionX) + ((1.0f - fractionX) * zoomProbabilities.get(row0 + x0));
                                    int row1 = y1 * width;
                                    float bottomLeft = (1.0f - fractionX) * zoomProbabilities.get(row1 + x0);
                                    float value = n7.b(((zoomProbabilities.get(row1 + x1) * fractionX) + bottomLeft) * fractionY + ((1.0f - fractionY) * topRow), 0.0f, 1.0f);
                                    int index = (this.maskWidth * y) + x;
                                    float[] probability = this.probability;
                                    // Merges by maximum, so the zoomed pass can only raise
                                    // probabilities and never erases a full-frame detection.
                                    if (value > probability[index]) {
                                        probability[index] = value;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override // app.audio.RenderSettings
    public final int lineCount() {
        return this.textureId;
    }

    @Override // app.audio.RenderSettings
    public final double opacity() {
        return this.alphaRatio;
    }

    @Override // app.audio.RenderSettings
    public final byte[] pixels() {
        return this.maskBytes;
    }

    @Override // app.audio.RenderSettings
    public final int channels() {
        return this.maskHeight;
    }

    @Override // app.audio.RenderSettings
    public final boolean hasGlyph(RenderTarget frame, String slotId) {
        if (!this.segmentationFailed) {
            // A new slot resets temporal state, so smoothing and the drop test start fresh and no
            // box from the old slot guides zooming.
            if (!slotId.equals(this.currentSlot)) {
                this.currentSlot = slotId;
                this.updatesSinceReset = 0;
                this.cropBox = null;
                this.prevAlphaCount = 0;
                this.calmFrames = 0;
            }
            try {
                // When smallModel is false, each call reads back, segments, and builds the mask
                // before returning.
                if (!this.smallModel) {
                    long startNanos = System.nanoTime();
                    renderAndRead(frame, this.lowResTarget, this.pixelBuffer, 0.0f, 0.0f, 1.0f, 1.0f);
                    this.bitmap.copyPixelsFromBuffer(this.pixelBuffer);
                    long readBackNanos = System.nanoTime();
                    Task segmentTask = this.segmenter.s(a_2.a(this.bitmap));
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    Object result = TaskAwaiter.a(segmentTask, 15L);
                    uploadProbabilities((ProbabilityMap) result);
                    int length = this.probability.length;
                    int subjectCount = 0;
                    for (int index = 0; index < length; index++) {
                        if (this.probability[index] >= 0.5f) {
                            subjectCount++;
                        }
                    }
                    // little subject found: take a zoomed second look
                    if (subjectCount < this.maskWidth * this.maskHeight * 0.012d) {
                        segmentZoomed(frame);
                    }
                    long segmentedNanos = System.nanoTime();
                    buildMask();
                    long maskNanos = System.nanoTime();
                    // segmentNanos collects read-back time, updateNanos collects segmentation and
                    // zoom time, and smoothNanos collects buildMask time; the log labels follow
                    // that mapping.
                    this.segmentNanos += readBackNanos - startNanos;
                    this.updateNanos += segmentedNanos - readBackNanos;
                    this.smoothNanos += maskNanos - segmentedNanos;
                    int frames = this.frameCount + 1;
                    this.frameCount = frames;
                    // Every 90 frames, logs the per-frame averages in whole milliseconds.
                    if (frames % 90 == 0) {
                        Log.i("AlphaMask", "per mask: read back " + (this.segmentNanos / frames / 1000000) + " ms, segment " + (this.updateNanos / frames / 1000000) + " ms (zoomed second look on " + this.zoomCount + " of " + frames + " frames), smooth+upload " + (this.smoothNanos / frames / 1000000) + " ms");
                    }
                    return true;
                }
                // A finished task's result is applied only if the slot has not changed since it
                // started; otherwise it is discarded.
                Task task = this.pendingTask;
                if (task != null && task.isComplete()) {
                    this.pendingTask = null;
                    if (task.isSuccessful()) {
                        this.failureCount = 0;
                        if (Objects.equals(this.lastSegmentedSlot, this.currentSlot)) {
                            Object taskResult = task.getResult();
                            uploadProbabilities((ProbabilityMap) taskResult);
                            buildMask();
                        }
                    } else {
                        int failures = this.failureCount + 1;
                        this.failureCount = failures;
                        // The third consecutive failure throws, and the catch below latches
                        // segmentationFailed.
                        if (failures >= 3) {
                            Exception exception = task.getException();
                            if (exception == null) {
                                exception = new IllegalStateException("segmentation keeps failing");
                            }
                            throw exception;
                        }
                    }
                }
                // A new task starts only when none is in flight.
                if (this.pendingTask == null) {
                    renderAndRead(frame, this.lowResTarget, this.pixelBuffer, 0.0f, 0.0f, 1.0f, 1.0f);
                    ByteBuffer pixels = this.pixelBuffer;
                    int limit = pixels.limit();
                    // sampled hash to skip segmenting unchanged frames
                    long hash = 1125899906842597L;
                    // Samples every 61st signed byte; 288x512x4 = 589824 bytes gives 9670 samples.
                    for (int index = 0; index < limit; index += 61) {
                        hash = (hash * 31) + pixels.get(index);
                    }
                    // Segments an unchanged frame anyway when the slot changed and has no mask
                    // yet.
                    if (hash != this.lastHash || (this.updatesSinceReset == 0 && !Objects.equals(this.lastSegmentedSlot, this.currentSlot))) {
                        this.lastHash = hash;
                        this.bitmap.copyPixelsFromBuffer(this.pixelBuffer);
                        this.lastSegmentedSlot = this.currentSlot;
                        Task newTask = this.segmenter.s(a_2.a(this.bitmap));
                        TaskCompletionListener resultListener = new TaskCompletionListener(this);
                        Runnable taskCallback = () -> resultListener.onComplete(newTask);
                        newTask.callbacks.add(taskCallback);
                        newTask.notifyIfComplete();
                        this.pendingTask = newTask;
                    }
                }
                // Reports true once any mask has been built since the last reset, even while a
                // newer task is still pending.
                if (this.updatesSinceReset > 0) {
                    return true;
                }
            } catch (Throwable th) {
                // Any error latches segmentationFailed, so every later call returns false at once.
                Log.w("AlphaMask", "segmentation failed — falling back to the motion mask", th);
                this.segmentationFailed = true;
                return false;
            }
        }
        return false;
    }

    @Override // app.audio.RenderSettings
    public final int width() {
        return this.textureId;
    }

    @Override // app.audio.RenderSettings
    public final int height() {
        return this.maskWidth;
    }

    @Override // app.audio.RenderSettings
    public final double scale() {
        return this.threshold;
    }
}
